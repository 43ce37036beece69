package com.renbetec.market.bean;

import com.renbetec.websocket.bean.KlineInfo;

/**
 * Push of a symbol's market detail: the last 24 hours as one bar (close = last price).
 */
public class MarketDetailResponse {
    private String status;
    private String symbol;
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

    public KlineInfo getTick() {
        return tick;
    }

    public void setTick(KlineInfo tick) {
        this.tick = tick;
    }
}
