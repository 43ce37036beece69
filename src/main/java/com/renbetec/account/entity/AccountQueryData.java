package com.renbetec.account.entity;

/**
 * One account of GET /v1/account/accounts: its id and its type ("spot").
 */
public class AccountQueryData {
    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
