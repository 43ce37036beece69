package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

/**
 * Reply of ApiUrls.BLUST_INFO: the margin risk in data.
 */
public class BlustInfoResponse extends BaseResponse {
    private BlustInfo data;

    public BlustInfo getData() {
        return data;
    }
}
