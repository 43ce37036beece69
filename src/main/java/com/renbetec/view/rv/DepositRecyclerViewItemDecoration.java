package com.renbetec.view.rv;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;

/**
 * A vertical list of options: a wide gap of one colour above the first row, thin lines of another
 * colour between the rows.
 */
public class DepositRecyclerViewItemDecoration extends VerticalDividerItemDecoration {

    public DepositRecyclerViewItemDecoration(Context context, int gapColorRes, int gapHeight, int lineColorRes,
                                             int lineHeight) {
        super(new ColorDrawable(ContextCompat.getColor(context, gapColorRes)), gapHeight,
                new ColorDrawable(ContextCompat.getColor(context, lineColorRes)), lineHeight, false, true);
    }
}
