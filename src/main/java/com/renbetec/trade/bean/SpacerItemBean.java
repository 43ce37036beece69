package com.renbetec.trade.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.trade.adapter.SpacerAdapter;

/**
 * The spacing row above the orders under the trade panel.
 */
public class SpacerItemBean implements ItemModel {
    @Override
    public String getViewHandlerName() {
        return SpacerAdapter.class.getName();
    }
}
