package com.renbetec.utils;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Checks for the pull-to-refresh handlers.
 */
public class PtrUtils {

    /** True when the view shows its top, i.e. it can't scroll further up. */
    public static boolean isScrolledToTop(PtrFrameLayout frame, View view) {
        return !view.canScrollVertically(-1);
    }

    /** The default pull-down check: the content is at its top. */
    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        return isScrolledToTop(frame, content);
    }
}
