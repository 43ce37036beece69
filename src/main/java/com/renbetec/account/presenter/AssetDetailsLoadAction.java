/*
 * Rx Action1 that captures a presenter, trade type, symbol and list when created and, on each
 * emitted value, casts that value to AssetBalance and calls showTradeData with the three captured
 * values plus the balance.
 */
package com.renbetec.account.presenter;

import com.renbetec.account.entity.AssetBalance;
import com.renbetec.trade.bean.TradeType;

import java.util.List;

import rx.functions.Action1;

final class AssetDetailsLoadAction implements Action1 {

    private final AssetDetailsPresenter presenter;
    private final TradeType tradeType;
    private final String symbol;
    private final List list;

    private AssetDetailsLoadAction(AssetDetailsPresenter presenter, TradeType tradeType, String symbol, List list) {
        this.presenter = presenter;
        this.tradeType = tradeType;
        this.symbol = symbol;
        this.list = list;
    }

    public static Action1 create(AssetDetailsPresenter presenter, TradeType tradeType, String symbol, List list) { return new AssetDetailsLoadAction(presenter, tradeType, symbol, list); }

    /**
     * The list field holds the same object passed to create, so any change made to it before call
     * runs is what the presenter receives.
     */
    @Override
    public void call(Object value) { this.presenter.showTradeData(this.tradeType, this.symbol, this.list, (AssetBalance)value); }
}
