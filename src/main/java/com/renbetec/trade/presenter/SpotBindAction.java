/*
 * Rx callback fixed to one symbol that passes each emitted map, with that symbol, to the
 * presenter's updateAmountMap.
 */
package com.renbetec.trade.presenter;

import java.util.Map;

import rx.functions.Action1;

final class SpotBindAction implements Action1 {
    private final TradeSpotPresenter presenter;
    private final String symbol;

    private SpotBindAction(TradeSpotPresenter presenter, String symbol) {
        this.presenter = presenter;
        this.symbol = symbol;
    }

    public static Action1 create(TradeSpotPresenter presenter, String symbol) {
        return new SpotBindAction(presenter, symbol);
    }

    @Override
    public void call(Object amounts) {
        // A non-Map item fails this cast with ClassCastException.
        presenter.updateAmountMap(symbol, (Map) amounts);
    }
}
