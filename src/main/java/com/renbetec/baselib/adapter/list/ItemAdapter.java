package com.renbetec.baselib.adapter.list;

import android.view.ViewGroup;

/**
 * Row handler for a ListView row: inflates getLayoutId() and binds the item into it.
 */
public interface ItemAdapter<T> {
    int getLayoutId();

    void bindView(AdapterViewHolder holder, int position, T item, ViewGroup parent);
}
