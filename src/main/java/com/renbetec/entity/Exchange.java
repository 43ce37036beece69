package com.renbetec.entity;

/**
 * The quote of one exchange code: last price (cprice), price 24 hours ago (oprice) and 24 hour
 * amount, as text. cprice2 is the last price in cny, worked out on the client for btc pairs.
 */
public class Exchange {
    private String code;
    private String name;
    private String cprice;
    private String oprice;
    private String amount;
    private double cprice2;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCprice() {
        return cprice;
    }

    public String getOprice() {
        return oprice;
    }

    public String getAmount() {
        return amount;
    }

    public double getCprice2() {
        return cprice2;
    }

    public void setCprice2(double cprice2) {
        this.cprice2 = cprice2;
    }
}
