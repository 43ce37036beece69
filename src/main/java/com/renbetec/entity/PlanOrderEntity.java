package com.renbetec.entity;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.PlanOrderAdapter;

/**
 * One plan (trigger) order of the plan-order list. trade_type 1 buy, 2 sell; status 0 waiting,
 * 1 triggered, 2 cancelled, 9 failed; order_type 0 limit, 1 market; trigger_type 1 at or above,
 * 0 at or below the trigger price. created is in seconds.
 */
public class PlanOrderEntity implements ItemModel {
    private int id;
    private String symbol;
    private String trade_type;
    private String created;
    private int status;
    private String trigger_price;
    private String order_price;
    private String order_amount;
    private int order_type;
    private int trigger_type;
    private transient PlanOrderAdapter.OnCancelClickListener delegate;

    public int getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public String getCreated() {
        return created;
    }

    public int getStatus() {
        return status;
    }

    public String getTrigger_price() {
        return trigger_price;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getTrigger_type() {
        return trigger_type;
    }

    public PlanOrderAdapter.OnCancelClickListener getDelegate() {
        return delegate;
    }

    public void setDelegate(PlanOrderAdapter.OnCancelClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getViewHandlerName() {
        return PlanOrderAdapter.class.getName();
    }
}
