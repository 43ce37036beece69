package com.renbetec.trade.asset;

import com.renbetec.order.bean.OrderBean;
import com.renbetec.trade.bean.TradeType;

import rx.functions.Func1;

/**
 * Passes an order only when OrderManager.matchesTradeType accepts it for the fixed trade type.
 */
final class TradeTypeOrderFilter implements Func1 {

    private final TradeType tradeType;

    private TradeTypeOrderFilter(TradeType type) {
        this.tradeType = type;
    }

    public static Func1 of(TradeType type) {
        return new TradeTypeOrderFilter(type);
    }

    @Override
    public Object call(Object orderBean) {
        return OrderManager.matchesTradeType(tradeType, (OrderBean) orderBean);
    }
}
