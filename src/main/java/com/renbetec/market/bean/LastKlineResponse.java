/*
 * A pushed bar of a subscribed kline, parsed through these setters; klineCallback passes tick on
 * only when status is "ok", tick is present and symbol and wire period match the chart.
 */
package com.renbetec.market.bean;

import com.renbetec.websocket.bean.KlineInfo;

/**
 * Push of the current bar of a subscribed kline.
 */
public class LastKlineResponse {
    private String status;
    private String symbol;
    private String period;
    private KlineInfo tick;

    public boolean isSuccess() {
        return "ok".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Null when a push carries no bar; such pushes are skipped.
     */
    public KlineInfo getTick() {
        return tick;
    }

    public void setTick(KlineInfo tick) {
        this.tick = tick;
    }
}
