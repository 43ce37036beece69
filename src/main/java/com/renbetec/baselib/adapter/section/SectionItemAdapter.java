package com.renbetec.baselib.adapter.section;

import android.view.ViewGroup;

/**
 * Handler of a page of an ItemPagerAdapter: inflates getLayoutId() and binds the item into it.
 */
public interface SectionItemAdapter<T> {
    int getLayoutId();

    void onBindView(SectionViewHolder holder, int position, T item, ViewGroup parent);
}
