/*
 * Routes every click on the view it is attached to into the host fragment's onPrimaryAction,
 * keeping no state beyond the host reference.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class PrimaryActionClickListener implements View.OnClickListener {
    private final TradeSpotFragment host;

    private PrimaryActionClickListener(TradeSpotFragment host) {
        this.host = host;
    }

    public static View.OnClickListener create(TradeSpotFragment host) {
        return new PrimaryActionClickListener(host);
    }

    @Override
    public void onClick(View v) {
        host.onPrimaryAction(v);
    }
}
