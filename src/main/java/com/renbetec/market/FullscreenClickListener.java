/*
 * Passes view clicks to onFullscreenClick on the MarketInfoActivity handed to create, which opens
 * the landscape chart screen for the current symbol.
 */
package com.renbetec.market;

import android.view.View;

final class FullscreenClickListener implements View.OnClickListener {

    private final MarketInfoActivity activity;

    private FullscreenClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new FullscreenClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onFullscreenClick(view);
    }
}
