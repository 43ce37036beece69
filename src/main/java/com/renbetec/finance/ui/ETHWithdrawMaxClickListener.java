package com.renbetec.finance.ui;

import android.view.View;

/**
 * Sends a click to the activity's onSubmitClick; it is built only through forActivity.
 */
final class ETHWithdrawMaxClickListener implements View.OnClickListener {

    private final ETHWithdrawAct activity;

    private ETHWithdrawMaxClickListener(ETHWithdrawAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener forActivity(ETHWithdrawAct activity) {
        return new ETHWithdrawMaxClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClick(view);
    }
}
