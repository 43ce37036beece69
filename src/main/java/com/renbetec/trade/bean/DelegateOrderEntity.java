/*
 * Holds one open order for the order list. The server reply or OrderBean fills the order fields,
 * the client adds the trade type and the cancel listener, and getViewHandlerName routes the row to
 * DelegateOrderBinder.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.DelegateOrderBinder;

/**
 * One open order as the old current-orders form lists it (also made from a REST OrderBean).
 * Symbol, trade type and the cancel listener are set by the client.
 */
public class DelegateOrderEntity implements ItemModel {
    private long id;
    /**
     * Type as text, "1" to "4": buy limit, sell limit, buy market, sell market.
     */
    private String type;
    private String order_price;
    private String order_amount;
    /**
     * Amount filled so far, as text; OrderBean sets it from filledAmount.
     */
    private String processed_amount;
    private String order_time;
    private String symbol;
    /**
     * transient keeps these two fields out of default Java serialization; both stay null until the
     * client sets them.
     */
    private transient TradeType tradeType;
    private transient DelegateOrderBinder.DelegateOrderListener delegate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getProcessed_amount() {
        return processed_amount;
    }

    public void setProcessed_amount(String processed_amount) {
        this.processed_amount = processed_amount;
    }

    /** Seconds, as text. */
    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    public DelegateOrderBinder.DelegateOrderListener getDelegate() {
        return delegate;
    }

    public void setDelegate(DelegateOrderBinder.DelegateOrderListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getViewHandlerName() {
        // The list picks the row handler by this name. Using the binder's class keeps the name
        // correct if the binder is renamed or moved.
        return DelegateOrderBinder.class.getName();
    }
}
