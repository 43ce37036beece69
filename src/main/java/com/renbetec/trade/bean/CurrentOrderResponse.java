package com.renbetec.trade.bean;

import java.util.List;

/**
 * The data of the old current-orders form: the open orders of one page.
 */
public class CurrentOrderResponse {
    private List<DelegateOrderEntity> list;

    public List<DelegateOrderEntity> getList() {
        return list;
    }
}
