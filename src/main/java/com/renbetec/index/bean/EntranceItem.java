/*
 * List model for one home shortcut, holding string and drawable resource ids plus the click
 * listener; getViewHandlerName names EntranceBinder as the class that renders it.
 */
package com.renbetec.index.bean;

import android.view.View;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.index.handler.EntranceBinder;

public class EntranceItem implements ItemModel {

    private int iconRes;
    private int titleRes;
    private View.OnClickListener clickListener;

    /**
     * Takes the title resource before the icon resource, the reverse of the field order;
     * IndexPresenter.setupEntrances passes them in this order.
     */
    public EntranceItem(int titleRes, int iconRes, View.OnClickListener clickListener) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.clickListener = clickListener;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public String getViewHandlerName() {
        return EntranceBinder.class.getName();
    }
}
