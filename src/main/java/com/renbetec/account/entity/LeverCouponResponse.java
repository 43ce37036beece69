package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

/**
 * Reply of ApiUrls.LEVER_COUPON_LIST: one page of the user's lever coupons.
 */
public class LeverCouponResponse extends BaseResponse {
    private List<LeverCoupon> list;

    public List<LeverCoupon> getList() {
        return list;
    }
}
