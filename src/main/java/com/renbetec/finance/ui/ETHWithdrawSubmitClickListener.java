package com.renbetec.finance.ui;

import android.view.View;

/**
 * Sends a click to the activity's onFeeClick; it is built only through forActivity.
 */
final class ETHWithdrawSubmitClickListener implements View.OnClickListener {

    private final ETHWithdrawAct activity;

    private ETHWithdrawSubmitClickListener(ETHWithdrawAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener forActivity(ETHWithdrawAct activity) {
        return new ETHWithdrawSubmitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onFeeClick(view);
    }
}
