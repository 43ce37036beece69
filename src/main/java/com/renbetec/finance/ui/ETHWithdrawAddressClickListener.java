/*
 * Forwards each click, with its view, to openAddressSelector on the given ETHWithdrawAct; the
 * private constructor means instances come only from forActivity.
 */
package com.renbetec.finance.ui;

import android.view.View;

final class ETHWithdrawAddressClickListener implements View.OnClickListener {

    private final ETHWithdrawAct activity;

    private ETHWithdrawAddressClickListener(ETHWithdrawAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener forActivity(ETHWithdrawAct activity) {
        return new ETHWithdrawAddressClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openAddressSelector(view);
    }
}
