/*
 * A kline history reply that AbstractKlineActivity parses through these setters; it draws the bars
 * only when status is "ok" and both symbol and period still match the chart.
 */
package com.renbetec.market;

import com.renbetec.websocket.bean.KlineInfo;

import java.util.List;

/**
 * Reply to a kline history request: the bars, oldest first.
 */
public class ReqKlineResponse {
    private String status;
    private String symbol;
    private String period;
    private List<KlineInfo> data;

    /**
     * Any status but exactly "ok", null included, is a failure.
     */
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

    /**
     * The period's wire name, so a "tl" chart's reply carries "1min".
     */
    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Null when the reply has no data; passed as is to the chart.
     */
    public List<KlineInfo> getData() {
        return data;
    }

    public void setData(List<KlineInfo> data) {
        this.data = data;
    }
}
