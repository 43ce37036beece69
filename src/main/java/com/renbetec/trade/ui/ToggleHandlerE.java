package com.renbetec.trade.ui;

import java.lang.invoke.LambdaForm$Hidden;

final class ToggleHandlerE implements KeyboardHelper.KeyboardListener {
    private final TradeSpotFragment host;

    private ToggleHandlerE(TradeSpotFragment host) {
        this.host = host;
    }

    public static KeyboardHelper.KeyboardListener create(TradeSpotFragment host) {
        return new ToggleHandlerE(host);
    }

    @Override
    @LambdaForm$Hidden
    public void onKeyboardChanged(boolean isOpen) {
        // The open/closed flag is passed through unchanged; the fragment decides how to scroll.
        host.scrollToContent(isOpen);
    }
}
