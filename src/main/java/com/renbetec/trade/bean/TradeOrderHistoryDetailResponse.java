/*
 * Adds an order's fills and its fee to the BaseResponse fields. Both stay null until parsed or
 * set, so readers must handle a reply without them.
 */
package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

/**
 * An order's details: its fills ("list") and its fee ("orderinfo").
 */
public class TradeOrderHistoryDetailResponse extends BaseResponse {
    private List<TradeOrderHistoryDetailProcessed> list;
    private TradeOrderHistoryDetail orderinfo;

    public List<TradeOrderHistoryDetailProcessed> getList() {
        return list;
    }

    public void setList(List<TradeOrderHistoryDetailProcessed> list) {
        this.list = list;
    }

    public TradeOrderHistoryDetail getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(TradeOrderHistoryDetail orderinfo) {
        this.orderinfo = orderinfo;
    }
}
