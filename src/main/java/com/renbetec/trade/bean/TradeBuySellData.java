package com.renbetec.trade.bean;

import java.util.List;

/**
 * One depth tick: asks (ascending) and bids (descending), each level [price, volume].
 */
public class TradeBuySellData {
    private List<Double[]> asks;
    private List<Double[]> bids;

    public List<Double[]> getAsks() {
        return asks;
    }

    public void setAsks(List<Double[]> asks) {
        this.asks = asks;
    }

    public List<Double[]> getBids() {
        return bids;
    }

    public void setBids(List<Double[]> bids) {
        this.bids = bids;
    }
}
