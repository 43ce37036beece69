package com.renbetec.account.entity;

/**
 * One entry of an account balance: the balance of a currency in one sub-account type ("trade",
 * "frozen", "loan").
 */
public class SubaccountQueryData {
    private String currency;
    private String type;
    private String balance;

    public String getCurrency() {
        return currency;
    }

    public String getType() {
        return type;
    }

    public String getBalance() {
        return balance;
    }
}
