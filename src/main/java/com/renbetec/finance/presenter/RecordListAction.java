/*
 * Action1 bound to one ETHWithdrawPresenter that passes each emitted List to its showInfoItems;
 * instances come from create, and non-List values fail the cast.
 */
package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Action1;

final class RecordListAction implements Action1 {
    private final ETHWithdrawPresenter presenter;

    private RecordListAction(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ETHWithdrawPresenter presenter) {
        return new RecordListAction(presenter);
    }

    @Override
    public void call(Object obj) {
        this.presenter.showInfoItems((List) obj);
    }
}
