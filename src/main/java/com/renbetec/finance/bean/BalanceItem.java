/*
 * Holds the name, balance and frozen balance for one balance row as strings and names
 * BalanceAdapter as the handler that renders it. The amounts stay strings so BalanceAdapter can
 * format numbers and show any other text as it is.
 */
package com.renbetec.finance.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.finance.adapter.BalanceAdapter;

public class BalanceItem implements ItemModel{

    private String name;
    private String balance;
    private String frozenBalance;

    public BalanceItem(String name, String balance, String frozenBalance) {
        this.name = name;
        this.balance = balance;
        this.frozenBalance = frozenBalance;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getFrozenBalance() {
        return frozenBalance;
    }

    /**
     * The list uses this class name to pick the adapter that binds the row.
     */
    @Override
    public String getViewHandlerName() {
        return BalanceAdapter.class.getName();
    }
}
