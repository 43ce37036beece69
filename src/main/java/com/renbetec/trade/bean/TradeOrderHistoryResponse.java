package com.renbetec.trade.bean;

import java.util.List;

/**
 * The data of the old order-history form: the finished orders of one page.
 */
public class TradeOrderHistoryResponse {
    private List<TradeOrderHistory> list;

    public List<TradeOrderHistory> getList() {
        return list;
    }
}
