/*
 * Adapts plan orders to a RecyclerView by inflating layout eu per row and handing all drawing to
 * the trade package's PlanOrderAdapter, which gets a plain AdapterViewHolder over the same item
 * view. Before each bind the order gets a fresh cancel delegate that tracks the tap and calls the
 * Callback.
 */
package com.renbetec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.cn.R;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan-order rows for a RecyclerView, drawn by the trade list's row binding (layout eu). A tap on
 * a waiting order's cancel word goes to the callback and is counted under the given label.
 */
public class PlanOrderAdapter extends RecyclerView.Adapter<ExpandableViewHolder> {
    private final Context context;
    private final Callback callback;
    private final String label;
    /**
     * One binder shared by every row; only its bindView is used here.
     */
    private final com.renbetec.trade.adapter.PlanOrderAdapter rowBinder = new com.renbetec.trade.adapter.PlanOrderAdapter();
    private List<PlanOrderEntity> orders = new ArrayList<>();
    /**
     * The RecyclerView this adapter inflates into, remembered in onCreateViewHolder and passed to
     * the binder as the parent; null until the first holder is made.
     */
    private ViewGroup list;

    public PlanOrderAdapter(Context context, Callback callback, String label) {
        this.context = context;
        this.callback = callback;
        this.label = label;
    }

    /**
     * Replaces the list without notifying, so the caller has to notify the adapter afterwards for
     * rows to change.
     */
    public void setOrders(List<PlanOrderEntity> orders) {
        this.orders = orders;
    }

    @Override
    public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        list = parent;
        return new ExpandableViewHolder(LayoutInflater.from(context).inflate(R.layout.eu, parent, false));
    }

    @Override
    public void onBindViewHolder(ExpandableViewHolder holder, int position) {
        PlanOrderEntity order = orders.get(position);
        // Reassigned on every bind; the cancel tap is counted under this adapter's label before
        // the callback runs.
        order.setDelegate(entity -> {
            StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_TRADE_CANCELORDER_CLICK, StatisticsKeys.typeKey, label);
            callback.onCancelClick(entity);
        });
        rowBinder.bindView(new AdapterViewHolder(holder.itemView), position, order, list);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public interface Callback {
        void onCancelClick(PlanOrderEntity order);
    }
}
