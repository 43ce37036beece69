/*
 * Action1 holding one ETHWithdrawPresenter and forwarding each emitted String to its
 * onWithdrawSubmitted; instances come from create, and non-String values fail the cast.
 */
package com.renbetec.finance.presenter;

import rx.functions.Action1;

final class StringResultAction implements Action1 {
    private final ETHWithdrawPresenter presenter;

    private StringResultAction(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ETHWithdrawPresenter presenter) {
        return new StringResultAction(presenter);
    }

    @Override
    public void call(Object obj) {
        this.presenter.onWithdrawSubmitted((String) obj);
    }
}
