package com.renbetec.trade.ui;

import com.renbetec.view.MyNestedScrollView;

final class ScrollStateHandlerC implements MyNestedScrollView.ScrollStateListener {
    private final TradeSpotFragment host;

    private ScrollStateHandlerC(TradeSpotFragment host) {
        this.host = host;
    }

    public static MyNestedScrollView.ScrollStateListener create(TradeSpotFragment host) {
        return new ScrollStateHandlerC(host);
    }

    @Override
    public void onStateChanged(int state) {
        // The scroll state int is forwarded unchanged; its meaning is defined by
        // MyNestedScrollView.
        host.setReverseFlag(state);
    }
}
