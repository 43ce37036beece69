/*
 * Runnable that, when run, passes the captured Activity to
 * AccountPresenter.DepositTarget.startDepositList; create is the only way to build one.
 */
package com.renbetec.account.presenter;

import android.app.Activity;

final class DepositShowRunnable implements Runnable {

    private final Activity activity;

    private DepositShowRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) { return new DepositShowRunnable(activity); }

    @Override
    public void run() { AccountPresenter.DepositTarget.startDepositList(this.activity); }
}
