/*
 * Draws the same gap above the first row and lines between rows as the deposit list, taking the
 * same arguments.
 */
package com.renbetec.view.rv;

import android.content.Context;

/**
 * Same look as DepositRecyclerViewItemDecoration.
 */
public class WithdrawRecyclerViewItemDecoration extends DepositRecyclerViewItemDecoration {

    public WithdrawRecyclerViewItemDecoration(Context context, int gapColorRes, int gapHeight, int lineColorRes, int lineHeight) {
        super(context, gapColorRes, gapHeight, lineColorRes, lineHeight);
    }
}
