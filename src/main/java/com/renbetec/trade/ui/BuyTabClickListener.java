/*
 * Click listener that passes each click, with its View, to the owning TradeSpotFragment's
 * onBuyTabClick.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class BuyTabClickListener implements View.OnClickListener {
    private final TradeSpotFragment owner;

    private BuyTabClickListener(TradeSpotFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(TradeSpotFragment owner) {
        return new BuyTabClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.onBuyTabClick(view);
    }
}
