/*
 * Runnable that keeps the activity given to create and, when run, opens the recharge screen for it
 * through IndexPresenter.ReChargeTarget.openRecharge. That lets the call be posted and executed
 * later.
 */
package com.renbetec.index.presenter;

import android.app.Activity;

final class ShowRechargeRunnable implements Runnable {
    private final Activity activity;

    private ShowRechargeRunnable(final Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(final Activity activity) {
        return new ShowRechargeRunnable(activity);
    }

    @Override
    public void run() {
        IndexPresenter.ReChargeTarget.openRecharge(activity);
    }
}
