/*
 * Relays keyboard open or close changes reported through TradeFragment.KeyboardListener to the
 * host fragment's scrollToContent, passing the open flag through unchanged.
 */
package com.renbetec.trade.ui;

final class KeyboardToggleHandler implements TradeFragment.KeyboardListener {
    private final TradeSpotFragment host;

    private KeyboardToggleHandler(TradeSpotFragment host) {
        this.host = host;
    }

    public static TradeFragment.KeyboardListener create(TradeSpotFragment host) {
        return new KeyboardToggleHandler(host);
    }

    @Override
    public void onKeyboardChanged(boolean isOpen) {
        host.scrollToContent(isOpen);
    }
}
