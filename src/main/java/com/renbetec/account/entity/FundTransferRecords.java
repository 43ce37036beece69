package com.renbetec.account.entity;

import com.renbetec.account.adapter.FundTransferRecordAdapter;
import com.renbetec.baselib.adapter.ItemModel;

/**
 * A transfer into (direction 1) or out of the CNY account; datetime in seconds, currency 12 CNY,
 * 13 LTC, 14 BTC.
 */
public class FundTransferRecords implements ItemModel {
    private long id;
    private long datetime;
    private int direction;
    private int currency;
    private String amount;

    public long getId() {
        return id;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getDirection() {
        return direction;
    }

    public int getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String getViewHandlerName() {
        return FundTransferRecordAdapter.class.getName();
    }
}
