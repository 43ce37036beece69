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

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
