package com.renbetec.trade.bean;

import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.network.response.BaseResponse;

import java.util.List;

/**
 * The plan-order list form's answer: status and message, and the orders of one page.
 */
public class PlanOrderResponse extends BaseResponse {
    private List<PlanOrderEntity> list;

    public List<PlanOrderEntity> getList() {
        return list;
    }
}
