package com.renbetec.baselib.adapter.list;

import android.view.View;

import com.renbetec.baselib.util.ViewFinder;

/**
 * The views of one ListView row (kept as the row view's tag).
 */
public class AdapterViewHolder {
    private final View itemView;
    private final ViewFinder viewFinder;

    public AdapterViewHolder(View itemView) {
        this.itemView = itemView;
        this.viewFinder = new ViewFinder(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public ViewFinder getViewFinder() {
        return viewFinder;
    }
}
