package com.renbetec.websocket.bean;

/**
 * The "params" of a kline request: the bar period and how many bars.
 */
public class KlineParams {
    private final String period;
    private final int count;

    private KlineParams(String period, int count) {
        this.period = period;
        this.count = count;
    }

    public static KlineParams of(String period, int count) {
        return new KlineParams(period, count);
    }
}
