/*
 * Maps each order to a delegate order using one trade type fixed at creation, exposed as an Rx
 * `Func1` made through `of`.
 */
package com.renbetec.trade.asset;

import com.renbetec.order.bean.OrderBean;
import com.renbetec.trade.bean.TradeType;

import rx.functions.Func1;

/**
 * Turns each order into a DelegateOrderEntity tagged with the fixed trade type.
 */
final class TradeTypeOrderFilter implements Func1 {

    private final TradeType tradeType;

    private TradeTypeOrderFilter(TradeType type) {
        this.tradeType = type;
    }

    /**
     * Each call creates a new instance; nothing is shared between callers.
     */
    public static Func1 of(TradeType type) {
        return new TradeTypeOrderFilter(type);
    }

    @Override
    public Object call(Object orderBean) {
        return DelegateOrderCache.toDelegateOrder(tradeType, (OrderBean) orderBean);
    }
}
