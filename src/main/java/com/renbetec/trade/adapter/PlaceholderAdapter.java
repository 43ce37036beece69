/*
 * Supplies a fixed layout for EmptyItemBean rows and binds nothing, so each row shows only what
 * the layout itself contains.
 */
package com.renbetec.trade.adapter;

import android.view.ViewGroup;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.cn.R;
import com.renbetec.trade.bean.EmptyItemBean;

public class PlaceholderAdapter implements ItemAdapter<EmptyItemBean> {
    @Override
    public int getLayoutId() {
        return R.layout.ew;
    }

    @Override
    public void bindView(AdapterViewHolder holder, int position, EmptyItemBean item, ViewGroup parent) {

    }
}
