/*
 * List-item model for a price option, holding a price, a checked flag and a note. It is rendered
 * by PriceChangeAdapter.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.PriceChangeAdapter;

public class TradeOptionBean implements ItemModel {
    private double price;
    private boolean checked;
    private String note;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getViewHandlerName() {
        return PriceChangeAdapter.class.getName();
    }

    /**
     * Only the price is zeroed. The checked flag and the note stay as they were.
     */
    public void resetPrice(){
        this.price = 0;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
