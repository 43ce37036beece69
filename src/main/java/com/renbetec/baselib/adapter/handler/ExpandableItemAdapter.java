package com.renbetec.baselib.adapter.handler;

import android.view.ViewGroup;

/**
 * Row handler for a RecyclerView row: inflates getLayoutId() and binds the item into it.
 */
public interface ExpandableItemAdapter<T> {
    int getLayoutId();

    void convert(ExpandableViewHolder holder, int position, T item, ViewGroup parent);
}
