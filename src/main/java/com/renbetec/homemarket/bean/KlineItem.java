/*
 * ExchangeItem that also carries kline candles, and names KlineItemViewHandler as its view handler
 * instead of the parent's.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.homemarket.chart.KlineItemViewHandler;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.List;

public class KlineItem extends ExchangeItem implements ItemModel {
    private List<KlineInfo> klines = new ArrayList<>();

    public List<KlineInfo> getKlines() {
        return klines;
    }

    @Override
    public String getViewHandlerName() {
        return KlineItemViewHandler.class.getName();
    }

    /**
     * Stores the list reference as given; KlineListHolder passes its own per-symbol list, so
     * candles it adds later show here without another call.
     */
    public void setKlines(List<KlineInfo> klines) {
        this.klines = klines;
    }
}
