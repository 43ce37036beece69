package com.renbetec.trade.bean;

/**
 * The order part of an order's details: its fee.
 */
public class TradeOrderHistoryDetail {
    private String fee;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
