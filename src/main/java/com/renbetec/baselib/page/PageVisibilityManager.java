package com.renbetec.baselib.page;

/**
 * Told when a tab page is hidden. Nothing in the app reads anything back from it, so it keeps no
 * state.
 */
public class PageVisibilityManager {
    private static final PageVisibilityManager INSTANCE = new PageVisibilityManager();

    public static PageVisibilityManager getInstance() {
        return INSTANCE;
    }

    public void onPageHidden() {
    }
}
