package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.PlaceholderAdapter;

/**
 * The empty row of the order list under the trade panel.
 */
public class EmptyItemBean implements ItemModel {
    @Override
    public String getViewHandlerName() {
        return PlaceholderAdapter.class.getName();
    }
}
