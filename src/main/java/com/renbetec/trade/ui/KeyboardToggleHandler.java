package com.renbetec.trade.ui;

final class ToggleHandlerE implements TradeFragment.KeyboardListener {
    private final TradeSpotFragment host;

    private ToggleHandlerE(TradeSpotFragment host) {
        this.host = host;
    }

    public static TradeFragment.KeyboardListener create(TradeSpotFragment host) {
        return new ToggleHandlerE(host);
    }

    @Override
    public void onKeyboardChanged(boolean isOpen) {
        // The open/closed flag is passed through unchanged; the fragment decides how to scroll.
        host.scrollToContent(isOpen);
    }
}
