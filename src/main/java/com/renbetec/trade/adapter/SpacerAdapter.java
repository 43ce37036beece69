/*
 * Supplies a fixed layout for SpacerItemBean rows and leaves bindView empty, so each row is just
 * the inflated layout with no per-item data.
 */
package com.renbetec.trade.adapter;

import android.view.ViewGroup;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.cn.R;
import com.renbetec.trade.bean.SpacerItemBean;

public class SpacerAdapter implements ItemAdapter<SpacerItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.ex;
    }

    @Override
    public void bindView(AdapterViewHolder holder, int position, SpacerItemBean item, ViewGroup parent) {

    }
}
