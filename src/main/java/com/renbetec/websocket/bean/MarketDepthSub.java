package com.renbetec.websocket.bean;

/**
 * Subscribes to (or ends) the pushes of a symbol's order book, merged at the step ("step0" =
 * exact prices .. "step5").
 */
public class MarketDepthSub {
    private final String sub = "depth";
    private final boolean subscribe;
    private final String symbol;
    private final String step;

    public MarketDepthSub(boolean subscribe, String symbol, String step) {
        this.subscribe = subscribe;
        this.symbol = symbol;
        this.step = step;
    }
}
