/*
 * NestedScrollView listener that relays every scroll change, with the new and old X and Y
 * positions in the same order, to the owning TradeSpotFragment's onScrollChanged.
 */
package com.renbetec.trade.ui;

import android.support.v4.widget.NestedScrollView;

final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    private final TradeSpotFragment owner;

    private ScrollChangeListener(TradeSpotFragment owner) {
        this.owner = owner;
    }

    public static NestedScrollView.OnScrollChangeListener create(TradeSpotFragment owner) {
        return new ScrollChangeListener(owner);
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        owner.onScrollChanged(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
