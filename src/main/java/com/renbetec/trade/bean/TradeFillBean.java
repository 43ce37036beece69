/*
 * List-item model for the progress list, resolved to TradeProgressAdapter by class name. It holds
 * a selection flag, mode, state, amount, money, count, label and an optional TradeDetail. Callers
 * read and write these fields directly through the accessors.
 */
package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.TradeProgressAdapter;
import com.renbetec.trade.listener.TradeDetail;

public class TradeFillBean implements ItemModel {
    private boolean selected;
    private int mode;
    private int state;
    private double amount;
    private double money;
    private int count;
    private String label;

    public TradeFillBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * This may be null until setDetail is called, because nothing sets it by default.
     */
    private TradeDetail detail;

    public TradeDetail getDetail() {
        return detail;
    }

    public void setDetail(TradeDetail detail) {
        this.detail = detail;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getViewHandlerName() {
        // The adapter is matched by its fully qualified class name, so renaming or moving
        // TradeProgressAdapter changes the string returned here.
        return TradeProgressAdapter.class.getName();
    }

    /**
     * Only amount and money go back to zero. Count, state, mode, selection, label and detail are
     * kept.
     */
    public void resetAmounts(){
        this.amount = 0;
        this.money = 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
