/*
 * Routes a view click to onBuyClick on the MarketInfoActivity passed to create, which opens the
 * trade screen in buy mode and finishes the market screen.
 */
package com.renbetec.market;

import android.view.View;

final class BuyClickListener implements View.OnClickListener {

    private final MarketInfoActivity activity;

    private BuyClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new BuyClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBuyClick(view);
    }
}
