package com.renbetec.websocket.bean;

/**
 * Asks for the history bars of a symbol: {"req":"kline","symbol","period","params","from"}; from
 * is the id of the first bar wanted (0 = the latest params.count bars).
 */
public class KlineRequest {
    private final String req = "kline";
    private final String symbol;
    private final String period;
    private final KlineParams params;
    private final long from;

    public KlineRequest(String symbol, String period, KlineParams params, long from) {
        this.symbol = symbol;
        this.period = period;
        this.params = params;
        this.from = from;
    }
}
