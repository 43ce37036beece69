/*
 * Flat price row for one symbol, drawn by PriceItemViewHandler and filled by
 * SelectedExchangeFragment.buildItems.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.homemarket.chart.PriceItemViewHandler;

public class PriceItem implements MarketRow {

	private String code;
    private String name;
    /**
     * amount, price and oprice come from the quote's string fields through Double.parseDouble, so
     * they hold no text form of the value.
     */
    private double amount;
    private double price;
    private double oprice;

    @Override
    public String getViewHandlerName() {
        return PriceItemViewHandler.class.getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOprice() {
        return oprice;
    }

    public void setOprice(double oprice) {
        this.oprice = oprice;
    }

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
