/*
 * Click listener that forwards each click, with its View, to the owning TradeSpotFragment's
 * onHelpClick.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
    private final TradeSpotFragment owner;

    private HelpClickListener(TradeSpotFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(TradeSpotFragment owner) {
        return new HelpClickListener(owner);
    }

    @Override
    public void onClick(View view) {
        owner.onHelpClick(view);
    }
}
