package com.renbetec.homemarket.bean;

import com.renbetec.entity.Exchange;
import com.renbetec.network.response.BaseResponse;

import java.util.List;

/**
 * Quotes of the asked exchange codes (JSON list).
 */
public class ExchangeResponse extends BaseResponse {
    private List<Exchange> list;

    public List<Exchange> getList() {
        return list;
    }
}
