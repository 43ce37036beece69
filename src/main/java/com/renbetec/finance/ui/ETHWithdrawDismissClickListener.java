/*
 * Forwards each click, with its view, to dismissPopup on the given ETHWithdrawAct; the private
 * constructor means instances come only from forActivity.
 */
package com.renbetec.finance.ui;

import android.view.View;

final class ETHWithdrawDismissClickListener implements View.OnClickListener {

    private final ETHWithdrawAct activity;

    private ETHWithdrawDismissClickListener(ETHWithdrawAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener forActivity(ETHWithdrawAct activity) {
        return new ETHWithdrawDismissClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.dismissPopup(view);
    }
}
