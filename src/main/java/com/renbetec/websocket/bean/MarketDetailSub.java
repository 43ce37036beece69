package com.renbetec.websocket.bean;

/**
 * Subscribes to (or ends) the pushes of a symbol's last 24 hours (open, close, high, low, amount).
 */
public class MarketDetailSub {
    private final String sub = "detail";
    private final boolean subscribe;
    private final String symbol;

    public MarketDetailSub(boolean subscribe, String symbol) {
        this.subscribe = subscribe;
        this.symbol = symbol;
    }
}
