/*
 * Click listener that passes each click, with its View, to the owning TradeSpotFragment's
 * onSellTabClick.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class SellTabClickListener implements View.OnClickListener {
    private final TradeSpotFragment owner;

    private SellTabClickListener(TradeSpotFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(TradeSpotFragment owner) {
        return new SellTabClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.onSellTabClick(view);
    }
}
