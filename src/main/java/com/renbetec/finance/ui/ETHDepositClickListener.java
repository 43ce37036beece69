/*
 * Forwards each click, with its view, to openRecords on the given ETHDepositAct; the private
 * constructor means instances come only from forActivity.
 */
package com.renbetec.finance.ui;

import android.view.View;

final class ETHDepositClickListener implements View.OnClickListener {

    private final ETHDepositAct activity;

    private ETHDepositClickListener(ETHDepositAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener forActivity(ETHDepositAct activity) {
        return new ETHDepositClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openRecords(view);
    }
}
