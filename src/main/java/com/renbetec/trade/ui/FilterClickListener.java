/*
 * Forwards taps to the trade fragment's onExchangeClick with the tapped view; the private
 * constructor leaves create as the only way in.
 */
package com.renbetec.trade.ui;

import android.view.View;

/**
 * Opens the pair list of the trade screen.
 */
final class FilterClickListener implements View.OnClickListener {
    private final TradeFragment fragment;

    private FilterClickListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    static View.OnClickListener create(TradeFragment fragment) {
        return new FilterClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onExchangeClick(view);
    }
}
