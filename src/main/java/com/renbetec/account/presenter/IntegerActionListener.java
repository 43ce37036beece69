/*
 * Rx action that casts each item to Integer and passes it to
 * AccountPresenter.updateLoanVisibility. An item of any other type throws ClassCastException.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class IntegerActionListener implements Action1 {
    private final AccountPresenter presenter;

    private IntegerActionListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(AccountPresenter presenter) {
        return new IntegerActionListener(presenter);
    }

    @Override
    public void call(Object object) {
        presenter.updateLoanVisibility((Integer) object);
    }
}
