/*
 * Receives scroll state changes from MyNestedScrollView and passes the raw int state to the host
 * fragment's setReverseFlag, which decides what each state value means.
 */
package com.renbetec.trade.ui;

import com.renbetec.view.MyNestedScrollView;

final class ScrollStateHandler implements MyNestedScrollView.ScrollStateListener {
    private final TradeSpotFragment host;

    private ScrollStateHandler(TradeSpotFragment host) {
        this.host = host;
    }

    public static MyNestedScrollView.ScrollStateListener create(TradeSpotFragment host) {
        return new ScrollStateHandler(host);
    }

    @Override
    public void onStateChanged(int state) {
        host.setReverseFlag(state);
    }
}
