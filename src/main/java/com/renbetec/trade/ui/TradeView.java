package com.renbetec.trade.ui;

import android.widget.Button;

import com.renbetec.app.BaseView;
import com.renbetec.view.DialogUtils;

public interface TradeView extends BaseView {

    void selectTab(int order);

    void showTradeDialog(float valPrice, double valAmount, int orderType, TradeSpotFragment.ConfirmListener listener);

    void showButtonDialog(DialogUtils.BtnClick_callback btnClick_callback);

    void showInputDialog(String btnStrId, final ValueCallback termId);

    Button getActionButton();

    /**
     * Receives the text entered in the dialog opened by showInputDialog.
     */
    public interface ValueCallback {
        void onResult(String value);
    }
}
