/*
 * Forwards each click, with its view, to openRecords on the given ETHWithdrawAct; the private
 * constructor means instances come only from forActivity.
 */
package com.renbetec.finance.ui;

import android.view.View;

final class ETHWithdrawRecordsClickListener implements View.OnClickListener {

    private final ETHWithdrawAct activity;

    private ETHWithdrawRecordsClickListener(ETHWithdrawAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener forActivity(ETHWithdrawAct activity) {
        return new ETHWithdrawRecordsClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openRecords(view);
    }
}
