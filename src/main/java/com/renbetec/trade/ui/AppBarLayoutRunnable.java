/*
 * Wraps an AppBarLayout in a Runnable whose run passes it to TradeSpotFragment.collapseAppBar, so
 * the collapse can go wherever a Runnable is accepted.
 */
package com.renbetec.trade.ui;

import android.support.design.widget.AppBarLayout;

final class AppBarLayoutRunnable implements Runnable {
    private final AppBarLayout appBarLayout;

    private AppBarLayoutRunnable(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public static Runnable create(AppBarLayout appBarLayout) {
        return new AppBarLayoutRunnable(appBarLayout);
    }

    @Override
    public void run() {
        TradeSpotFragment.collapseAppBar(appBarLayout);
    }
}
