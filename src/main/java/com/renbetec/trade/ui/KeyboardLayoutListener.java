package com.renbetec.trade.ui;

import android.view.ViewTreeObserver;

/**
 * Has the trade screen check whether the soft keyboard is shown after each layout pass.
 */
final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TradeFragment fragment;

    private KeyboardLayoutListener(TradeFragment fragment) {
        this.fragment = fragment;
    }

    static ViewTreeObserver.OnGlobalLayoutListener create(TradeFragment fragment) {
        return new KeyboardLayoutListener(fragment);
    }

    @Override
    public void onGlobalLayout() {
        fragment.checkKeyboardVisibility();
    }
}
