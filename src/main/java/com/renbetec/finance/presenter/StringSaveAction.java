/*
 * Action1 holding one ETHWithdrawPresenter and forwarding each emitted String to its
 * setFrozenBalance; instances come from create, and non-String values fail the cast.
 */
package com.renbetec.finance.presenter;

import rx.functions.Action1;

final class StringSaveAction implements Action1 {
    private final ETHWithdrawPresenter presenter;

    private StringSaveAction(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ETHWithdrawPresenter presenter) {
        return new StringSaveAction(presenter);
    }

    @Override
    public void call(Object obj) {
        this.presenter.setFrozenBalance((String) obj);
    }
}
