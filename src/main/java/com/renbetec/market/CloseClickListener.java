/*
 * Forwards view clicks to onCloseClick on the MarketInfoLandscapeActivity given to create, which
 * finishes that screen; the private constructor leaves create as the only way in.
 */
package com.renbetec.market;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final MarketInfoLandscapeActivity activity;

    private CloseClickListener(MarketInfoLandscapeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoLandscapeActivity activity) {
        return new CloseClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCloseClick(view);
    }
}
