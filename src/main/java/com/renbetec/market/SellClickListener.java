/*
 * Forwards a view click to onSellClick on the MarketInfoActivity passed to create, which opens the
 * trade screen in sell mode.
 */
package com.renbetec.market;

import android.view.View;

final class SellClickListener implements View.OnClickListener {

    private final MarketInfoActivity activity;

    private SellClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new SellClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSellClick(view);
    }
}
