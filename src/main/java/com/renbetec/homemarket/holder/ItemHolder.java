/*
 * Keeps the current rows for a set of codes. setItems refills the same list instance, so
 * references taken from getItems stay valid.
 */
package com.renbetec.homemarket.holder;

import com.renbetec.homemarket.bean.MarketRow;

import java.util.ArrayList;
import java.util.List;

public class ItemHolder<T extends MarketRow> {
    private String[] codes;
    private List<T> items = new ArrayList<>();

    public ItemHolder(String[] codes) {
        this.codes = codes;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public List<T> getItems() {
        return items;
    }
}
