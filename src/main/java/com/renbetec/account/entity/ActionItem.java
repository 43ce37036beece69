package com.renbetec.account.entity;

import android.view.View;

import com.renbetec.account.adapter.AccountEntryAdapter;
import com.renbetec.baselib.adapter.ItemModel;

/**
 * Entry row built from its position and its text and icon resource ids. Position and type are
 * stored unchanged, and every value is fixed at construction.
 */
public class ActionItem implements ItemModel {
    private int iconRes;
    private int textRes;
    private int position;
    private int type;
    private View.OnClickListener clickListener;

    public ActionItem(int position, int textRes, int iconRes, int type, View.OnClickListener clickListener) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.position = position;
        this.type = type;
        this.clickListener = clickListener;
    }

    public int getPosition() {
        return position;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getType() {
        return type;
    }

    /**
     * Returned exactly as passed to the constructor, so it may be null if the caller gave null.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public String getViewHandlerName() {
        return AccountEntryAdapter.class.getName();
    }
}
