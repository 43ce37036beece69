/*
 * Row model for one exchange quote in the market list. It wraps an Exchange and its ExchangeCodes
 * and names ExchangeItemViewHandler as the view handler to use. It also returns key as its group
 * name, so GroupHeaderDecoration places the row under that header.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.chart.ExchangeItemViewHandler;
import com.renbetec.homemarket.ui.GroupHeaderDecoration;

public class ExchangeItem implements MarketRow, GroupHeaderDecoration.GroupedItem {

    private String name;
    private String subtitle;
    private ExchangeCodes codes;
	private Exchange exchange;
    /**
     * ExchangeCodeFragment fills this from comparePrice: 1 means up, 2 down and 3 flat.
     */
    private int tag;
    private String key;

    @Override
    public String getViewHandlerName() {
        return ExchangeItemViewHandler.class.getName();
    }

	@Override
	public String getGroupName() {
		return key;
	}

	public Exchange getExchange() {
		return exchange;
	}

	public void setExchange(Exchange exchange) {
		this.exchange = exchange;
	}

	/**
	 * Returns null while no Exchange is set, and getLastPrice does the same.
	 */
	public String getExchangeCode() {
		return exchange != null ? exchange.getCode() : null;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getLastPrice() {
		return exchange != null ? exchange.getCprice() : null;
	}

	public ExchangeCodes getExchangeCodes() {
		return codes;
	}

	public void setExchangeCodes(ExchangeCodes codes) {
		this.codes = codes;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

	/**
	 * A shallow copy: exchange and codes are shared by reference, so later changes to either
	 * object show through both items.
	 */
	public void copyFrom(ExchangeItem item) {
		this.exchange = item.exchange;
		this.codes = item.codes;
		this.tag = item.tag;
		this.name = item.name;
		this.subtitle = item.subtitle;
        this.key = item.key;
	}

    public void setKey(String key) {
        this.key = key;
    }
}
