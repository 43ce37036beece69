/*
 * Adapts the host fragment's onHistoryClick to View.OnClickListener, passing along the clicked
 * view; create is the only way to build one.
 */
package com.renbetec.trade.ui;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {
    private final TradeSpotFragment host;

    private HistoryClickListener(TradeSpotFragment host) {
        this.host = host;
    }

    public static View.OnClickListener create(TradeSpotFragment host) {
        return new HistoryClickListener(host);
    }

    @Override
    public void onClick(View v) {
        host.onHistoryClick(v);
    }
}
