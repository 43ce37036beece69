/*
 * Rx callback that delivers each emitted list to the bound TradePresenter's onCodesLoaded.
 */
package com.renbetec.trade.presenter;

import java.util.List;

import rx.functions.Action1;

final class TradeListAction implements Action1 {
    private final TradePresenter presenter;

    private TradeListAction(TradePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(TradePresenter presenter) {
        return new TradeListAction(presenter);
    }

    @Override
    public void call(Object codes) {
        // The item must be a List, or this cast throws ClassCastException.
        presenter.onCodesLoaded((List) codes);
    }
}
