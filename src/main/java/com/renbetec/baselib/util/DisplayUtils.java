/*
 * Converts dp to pixels and reads the screen size, with each call fetching the system display
 * metrics from Resources.getSystem() rather than from an app context.
 */
package com.renbetec.baselib.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes for the screen the app runs on.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dp2px(float dp) {
        // Example: 16 dp at density 2.75 gives 44 px, and Math.round rounds half up, so 0.5 px
        // becomes 1.
        return Math.round(dp * metrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
