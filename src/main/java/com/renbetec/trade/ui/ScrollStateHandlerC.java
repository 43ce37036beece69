package com.renbetec.trade.ui;

import com.renbetec.view.MyNestedScrollView;

import java.lang.invoke.LambdaForm$Hidden;

final class ScrollStateHandlerC implements MyNestedScrollView.ScrollStateListener {
    private final TradeSpotFragment host;

    private ScrollStateHandlerC(TradeSpotFragment host) {
        this.host = host;
    }

    public static MyNestedScrollView.ScrollStateListener create(TradeSpotFragment host) {
        return new ScrollStateHandlerC(host);
    }

    @Override
    @LambdaForm$Hidden
    public void onStateChanged(int state) {
        // The scroll state int is forwarded unchanged; its meaning is defined by
        // MyNestedScrollView.
        host.setReverseFlag(state);
    }
}
