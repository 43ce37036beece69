/*
 * Serializable record of one fill shown in an order's history detail. The money, amount and price
 * fields are strings, while the time and id are longs. The record is rendered by
 * TradeHistoryAdapter, which is resolved by its class name.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.TradeHistoryAdapter;

import java.io.Serializable;

public class TradeOrderHistoryDetailProcessed implements ItemModel, Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after the class is
     * recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -8900585902529358646L;
    private long id;
    /**
     * These fields are kept as strings, so any arithmetic needs parsing first.
     */
    private String processed_money;
    private String processed_amount;
    private String processed_price;
    private long processed_time;
    private String symbolId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProcessed_amount() {
        return processed_amount;
    }

    public void setProcessed_amount(String processed_amount) {
        this.processed_amount = processed_amount;
    }

    public String getProcessed_money() {
        return processed_money;
    }

    public void setProcessed_money(String processed_money) {
        this.processed_money = processed_money;
    }

    public String getProcessed_price() {
        return processed_price;
    }

    public void setProcessed_price(String processed_price) {
        this.processed_price = processed_price;
    }

    public long getProcessed_time() {
        return processed_time;
    }

    public void setProcessed_time(long processed_time) {
        this.processed_time = processed_time;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    @Override
    public String getViewHandlerName() {
        return TradeHistoryAdapter.class.getName();
    }
}
