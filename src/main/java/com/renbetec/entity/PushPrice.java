/*
 * Holds the five string fields of one price alert for the push service; there are only setters, so
 * the fields are read by serialising the object rather than through getters.
 */
package com.renbetec.entity;

/**
 * One price alert as the push service takes it (inside priceListJson).
 */
public class PushPrice {
    private String symbolId;
    private String price;
    private String currency;
    private String priceType;
    private String priceCondition;

    public void setSymbolId(String symbolId) {
        this.symbolId = symbolId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setPriceCondition(String priceCondition) {
        this.priceCondition = priceCondition;
    }
}
