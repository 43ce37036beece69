/*
 * Predicate bound to one TradeType; for each emitted Integer it returns the verdict of
 * AssetManager.access$4600 on that value and the fixed trade type, so the matching rule is defined
 * there.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.TradeType;

import rx.functions.Func1;

final class TradeTypeFunc implements Func1<Integer, Boolean> {
    private final TradeType tradeType;

    private TradeTypeFunc(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    public static Func1<Integer, Boolean> create(TradeType tradeType) {
        return new TradeTypeFunc(tradeType);
    }

    public Boolean call(Integer integer) {
        return AssetManager.access$4600(tradeType, integer);
    }
}
