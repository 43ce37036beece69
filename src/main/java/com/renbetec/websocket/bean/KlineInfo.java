package com.renbetec.websocket.bean;

import com.renbetec.homemarket.bean.TimePoint;

/**
 * One kline bar as the market feed sends it (JSON id, open, close, high, low, amount); id is the
 * bar's start in epoch seconds.
 */
public class KlineInfo implements TimePoint {
    private long id;
    private double open;
    private double close;
    private double high;
    private double low;
    private double amount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * As a point of a trend chart: the bar's start and its close.
     */
    @Override
    public long getTime() {
        return id;
    }

    @Override
    public double getValue() {
        return close;
    }
}
