package com.renbetec.finance.presenter;

import rx.functions.Func1;

/**
 * Stateless, so one shared instance serves every subscription; input must be an Integer.
 */
final class PresenterIdMapper implements Func1 {
    private static final PresenterIdMapper INSTANCE = new PresenterIdMapper();

    private PresenterIdMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return ETHWithdrawPresenter.access$4300((Integer) obj);
    }
}
