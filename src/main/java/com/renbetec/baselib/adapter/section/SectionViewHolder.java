package com.renbetec.baselib.adapter.section;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;

import android.view.View;

/**
 * The views of one page of an ItemPagerAdapter.
 */
public class SectionViewHolder extends AdapterViewHolder {

    public SectionViewHolder(View itemView) {
        super(itemView);
    }
}
