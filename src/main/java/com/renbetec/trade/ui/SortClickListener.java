package com.renbetec.trade.ui;

import android.view.View;

/**
 * Opens the market screen of the current pair from the trade screen.
 */
final class SortClickListener implements View.OnClickListener {
    private final TradeFragment fragment;

    private SortClickListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    static View.OnClickListener create(TradeFragment fragment) {
        return new SortClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSearchClick(view);
    }
}
