package com.renbetec.finance.presenter;

import rx.functions.Action1;

/**
 * Passes each emitted String to onWithdrawSubmitted; a non-String element throws
 * ClassCastException.
 */
final class StringResultAction implements Action1 {
    private final ETHWithdrawPresenter presenter;

    private StringResultAction(ETHWithdrawPresenter presenterarg) {
        this.presenter = presenterarg;
    }

    public static Action1 create(ETHWithdrawPresenter presenterarg) {
        return new StringResultAction(presenterarg);
    }

    @Override
    public void call(Object obj) {
        this.presenter.onWithdrawSubmitted((String) obj);
    }
}
