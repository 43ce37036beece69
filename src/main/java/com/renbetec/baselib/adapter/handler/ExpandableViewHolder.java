/*
 * A RecyclerView row holder that builds one ViewFinder over its row view at construction, so
 * binders look up the row's child views through it.
 */
package com.renbetec.baselib.adapter.handler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbetec.baselib.util.ViewFinder;

public class ExpandableViewHolder extends RecyclerView.ViewHolder {
    private final ViewFinder viewFinder;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
        viewFinder = new ViewFinder(itemView);
    }

    /**
     * Finds views of this row.
     */
    public ViewFinder getViewFinder() {
        return viewFinder;
    }
}
