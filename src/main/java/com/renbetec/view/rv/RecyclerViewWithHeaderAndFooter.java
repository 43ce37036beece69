/*
 * A plain RecyclerView subclass that adds no behaviour; all layout, scrolling and adapter handling
 * is the library's own.
 */
package com.renbetec.view.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the pull-to-refresh lists.
 */
public class RecyclerViewWithHeaderAndFooter extends RecyclerView {

    public RecyclerViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
