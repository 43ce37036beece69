package com.renbetec.order.bean;

import com.renbetec.trade.bean.TradeOrderHistoryDetailProcessed;

import java.math.BigDecimal;

/**
 * One fill of an order as GET /v1/order/orders/{id}/matchresults lists it. createdAt is in
 * milliseconds.
 */
public class OrderBeanDetails {
    private long id;
    private String symbol;
    private String price;
    private String filledAmount;
    private long createdAt;

    /**
     * The fill as the old order-detail form lists it: money = price x amount, time in seconds.
     */
    public TradeOrderHistoryDetailProcessed transToTradeOrderHistoryProcessed() {
        TradeOrderHistoryDetailProcessed processed = new TradeOrderHistoryDetailProcessed();
        processed.setId(id);
        processed.setProcessed_price(price);
        processed.setProcessed_amount(filledAmount);
        processed.setProcessed_money(new BigDecimal(price).multiply(new BigDecimal(filledAmount)).toPlainString());
        processed.setProcessed_time(createdAt / 1000);
        processed.setSymbolId(symbol);
        return processed;
    }
}
