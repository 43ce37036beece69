package com.renbetec.account.entity;

/**
 * A lever (margin) coupon: its name, amount and currency, valid from begin_time to end_time
 * (seconds).
 */
public class LeverCoupon {
    private String name;
    private String amount;
    private String currency;
    private long begin_time;
    private long end_time;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
