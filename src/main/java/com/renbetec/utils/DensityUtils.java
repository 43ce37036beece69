package com.renbetec.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Density-independent pixels to pixels on the context's display, rounded.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
