package com.renbetec.account.entity;

/**
 * Margin risk of the CNY account: assets / loans in percent ("0" without loans) and the BTC and
 * LTC prices at which the account is liquidated ("0" none, "-2" no risk).
 */
public class BlustInfo {
    private String total_div_loan;
    private String btc_burst_price;
    private String ltc_burst_price;

    public String getTotal_div_loan() {
        return total_div_loan;
    }

    public String getBtc_burst_price() {
        return btc_burst_price;
    }

    public String getLtc_burst_price() {
        return ltc_burst_price;
    }
}
