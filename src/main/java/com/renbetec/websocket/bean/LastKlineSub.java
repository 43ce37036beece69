package com.renbetec.websocket.bean;

/**
 * Subscribes to (or, with subscribe false, ends) the pushes of a symbol's current bar.
 */
public class LastKlineSub {
    private final String sub = "kline";
    private final boolean subscribe;
    private final String symbol;
    private final String period;

    public LastKlineSub(boolean subscribe, String symbol, String period) {
        this.subscribe = subscribe;
        this.symbol = symbol;
        this.period = period;
    }
}
