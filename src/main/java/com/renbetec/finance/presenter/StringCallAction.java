package com.renbetec.finance.presenter;

import rx.functions.Action1;

/**
 * Feeds each emitted String into setTotalBalance; the emission must be a String or null.
 */
final class StringCallAction implements Action1 {
    private final ETHWithdrawPresenter presenter;

    private StringCallAction(ETHWithdrawPresenter presenterarg) {
        this.presenter = presenterarg;
    }

    public static Action1 create(ETHWithdrawPresenter presenterarg) {
        return new StringCallAction(presenterarg);
    }

    @Override
    public void call(Object obj) {
        this.presenter.setTotalBalance((String) obj);
    }
}
