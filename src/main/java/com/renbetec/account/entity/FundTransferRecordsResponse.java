package com.renbetec.account.entity;

import com.renbetec.network.response.BaseResponse;

import java.util.List;

/**
 * Reply of ApiUrls.FUND_TRANSFER_RECORDS: one page of transfer records, newest first.
 */
public class FundTransferRecordsResponse extends BaseResponse {
    private List<FundTransferRecords> list;

    public List<FundTransferRecords> getList() {
        return list;
    }
}
