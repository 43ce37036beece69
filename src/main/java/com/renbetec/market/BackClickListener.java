/*
 * Forwards each click on the view it is attached to into MarketInfoActivity.onBackClick, which
 * finishes that screen; instances are built only through create.
 */
package com.renbetec.market;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final MarketInfoActivity activity;

    private BackClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new BackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
