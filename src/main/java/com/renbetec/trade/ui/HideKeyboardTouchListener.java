/*
 * Forwards every touch event on a view to the host fragment's onTouchHideKeyboard and returns its
 * result, so the host decides whether the event is consumed.
 */
package com.renbetec.trade.ui;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    private final TradeSpotFragment host;

    private HideKeyboardTouchListener(TradeSpotFragment host) {
        this.host = host;
    }

    public static View.OnTouchListener create(TradeSpotFragment host) {
        return new HideKeyboardTouchListener(host);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return host.onTouchHideKeyboard(v, event);
    }
}
