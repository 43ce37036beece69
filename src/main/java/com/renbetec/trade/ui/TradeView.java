/*
 * Calls a trade screen must support: selecting a tab, the trade, button and text-input dialogs,
 * and access to its action button.
 */
package com.renbetec.trade.ui;

import android.widget.Button;

import com.renbetec.app.BaseView;
import com.renbetec.view.DialogUtils;

public interface TradeView extends BaseView {

    void selectTab(int tab);

    void showTradeDialog(float total, double currentPrice, int direction, TradeSpotFragment.ConfirmListener listener);

    void showButtonDialog(DialogUtils.BtnClick_callback btnClick_callback);

    void showInputDialog(String message, final ValueCallback callback);

    Button getActionButton();

    /**
     * Passed to showInputDialog; its onResult takes one String value.
     */
    public interface ValueCallback {
        void onResult(String value);
    }
}
