/*
 * Forwards each emitted object unchanged to ETHFinanceRecordPresenter.onRefresh, so that method
 * can serve as a subscriber callback in an RxJava chain.
 */
package com.renbetec.finance.presenter;

import rx.functions.Action1;

final class RecordAction implements Action1 {

    private final ETHFinanceRecordPresenter presenter;

    private RecordAction(ETHFinanceRecordPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ETHFinanceRecordPresenter presenter) {
        return new RecordAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onRefresh(o);
    }
}
