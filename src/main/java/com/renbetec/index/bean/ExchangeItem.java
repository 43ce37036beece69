/*
 * Immutable quote for one symbol, rendered by ExchangeBinder. It holds the current price, the
 * price from the previous fetch (which colors the move) and the open price (which gives the
 * change). IndexPresenter builds placeholders with all three at -1, which the binder shows as
 * dashes.
 */
package com.renbetec.index.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.index.handler.ExchangeBinder;

public class ExchangeItem implements ItemModel {

    private String symbol;
    private double previousPrice;
    private double price;
    private double openPrice;

    public ExchangeItem(String symbol, double previousPrice, double price, double openPrice) {
        this.symbol = symbol;
        this.previousPrice = previousPrice;
        this.price = price;
        this.openPrice = openPrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public double getPreviousPrice() {
        return previousPrice;
    }

    public double getPrice() {
        return price;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    @Override
    public String getViewHandlerName() {
        return ExchangeBinder.class.getName();
    }

}
