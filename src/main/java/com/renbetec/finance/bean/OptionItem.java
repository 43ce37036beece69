/*
 * Describes one option row for OptionItemAdapter: title text, an optional icon and subtitle given
 * as resource ids, and an optional click listener. Fields left unset stay 0 or null, and the
 * adapter hides the matching view.
 */
package com.renbetec.finance.bean;

import android.view.View;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.finance.adapter.OptionItemAdapter;

public class OptionItem implements ItemModel {
    private View.OnClickListener clickListener;

    private int iconResId;
    private String text;
    private int subtextResId;


    /**
     * No subtitle: subtextResId stays 0, so the adapter hides that view.
     */
    public OptionItem(int iconResId, String text, View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.text = text;
        this.clickListener = listener;
    }

    /**
     * Both the icon and the subtitle stay 0, so the row shows only the title.
     */
    public OptionItem(String text, View.OnClickListener listener) {
        this.text = text;
        this.clickListener = listener;
    }
    public OptionItem(int iconResId, String text, int subtextResId, View.OnClickListener listener) {
        this.iconResId = iconResId;
        this.subtextResId = subtextResId;
        this.text = text;
        this.clickListener = listener;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getText() {
        return text;
    }

    public int getSubtextResId() {
        return subtextResId;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public String getViewHandlerName() {
        return OptionItemAdapter.class.getName();
    }
}
