/*
 * Carries one finished order from the history list to its detail screen. OrderBean or the old form
 * fills the fields, TradeOrderHistoryBinder renders the row, and Serializable lets the object go
 * into an Intent. Amounts and prices are decimal strings, so any arithmetic on them must parse
 * them first.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.TradeOrderHistoryBinder;

import java.io.Serializable;

/**
 * One finished order as the old order-history form lists it (also made from a REST OrderBean).
 * type "1".."4" = buy limit, sell limit, buy market, sell market; order_type "0" limit, "1"
 * market; status "0" open, "1" partly filled, "2" filled, "3" cancelled. It travels to the detail
 * screen in an Intent.
 */
public class TradeOrderHistory implements ItemModel, Serializable {
    /**
     * Fixed stream version for the Intent round trip; change it when the fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private long id;
    private String type;
    private long order_time;
    private String order_type;
    private String order_price;
    private String order_amount;
    /**
     * Order total: price × amount for a limit order, the money amount for a market buy, "0" for a
     * market sell.
     */
    private String order_tprice;
    /**
     * tamount is the amount filled and tprice the money filled, taken from OrderBean's
     * filledAmount and filledCashAmount.
     */
    private String tamount;
    private String tprice;
    /**
     * Average fill price, tprice / tamount to 8 places, or "0" when nothing filled.
     */
    private String aprice;
    private String fees;
    private String status;
    private String symbolId;
    /**
     * Unlike in DelegateOrderEntity, this field is not transient, so it travels in the Intent with
     * the rest; TradeType, an enum, serializes by name.
     */
    private TradeType tradeType;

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

    /** Seconds. */
    public long getOrder_time() {
        return order_time;
    }

    public void setOrder_time(long order_time) {
        this.order_time = order_time;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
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

    public String getOrder_tprice() {
        return order_tprice;
    }

    public void setOrder_tprice(String order_tprice) {
        this.order_tprice = order_tprice;
    }

    public String getTamount() {
        return tamount;
    }

    public void setTamount(String tamount) {
        this.tamount = tamount;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getAprice() {
        return aprice;
    }

    public void setAprice(String aprice) {
        this.aprice = aprice;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    @Override
    public String getViewHandlerName() {
        // Same routing as DelegateOrderEntity: the list picks TradeOrderHistoryBinder by this
        // class name.
        return TradeOrderHistoryBinder.class.getName();
    }
}
