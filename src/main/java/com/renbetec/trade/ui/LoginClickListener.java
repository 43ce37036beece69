/*
 * Adapts the host fragment's onLoginClick to View.OnClickListener; each click forwards the clicked
 * view, and instances come only from create.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    private final TradeSpotFragment host;

    private LoginClickListener(TradeSpotFragment host) {
        this.host = host;
    }

    public static View.OnClickListener create(TradeSpotFragment host) {
        return new LoginClickListener(host);
    }

    @Override
    public void onClick(View v) {
        host.onLoginClick(v);
    }
}
