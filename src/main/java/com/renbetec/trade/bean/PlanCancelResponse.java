package com.renbetec.trade.bean;

import com.renbetec.network.response.BaseResponse;

/**
 * Reply to a plan order cancel: its status and message.
 */
public class PlanCancelResponse extends BaseResponse {
}
