package com.renbetec.trade.ui;

import android.view.KeyEvent;

/**
 * A trade screen that takes key events from its host (the back key closes its open dialog).
 */
public interface TradeSpotView {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
