package com.renbetec.account.presenter;

import rx.functions.Action1;

/**
 * Shared, stateless action that passes each item, cast to Integer, to the static
 * applyLoanVisibility.
 */
final class IntegerActionSingleton implements Action1 {
    private static final Action1 INSTANCE = new IntegerActionSingleton();

    private IntegerActionSingleton() {
    }

    public static Action1 of() {
        return INSTANCE;
    }

    @Override
    public void call(Object object) {
        AccountPresenter.applyLoanVisibility((Integer) object);
    }
}
