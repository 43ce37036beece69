/*
 * Rx callback that passes each emitted list to TradeFragment.showExchangeList; loadExchangeList
 * subscribes it to the presenter's exchange codes.
 */
package com.renbetec.trade.ui;

import java.util.List;

import rx.functions.Action1;

final class ExchangeListAction implements Action1 {
    private final TradeFragment fragment;

    private ExchangeListAction(TradeFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(TradeFragment fragment) {
        return new ExchangeListAction(fragment);
    }

    @Override
    public void call(Object codes) {
        fragment.showExchangeList((List) codes);
    }
}
