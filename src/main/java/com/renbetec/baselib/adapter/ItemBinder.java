package com.renbetec.baselib.adapter;

import android.view.ViewGroup;

/**
 * A row handler serving both list kinds: the holder is an ExpandableViewHolder in a RecyclerView
 * and an AdapterViewHolder in a ListView.
 */
public interface ItemBinder<H, T> {
    int getLayoutId();

    void bind(H holder, int position, T item, ViewGroup parent);
}
