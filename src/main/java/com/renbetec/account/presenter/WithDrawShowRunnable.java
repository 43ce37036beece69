/*
 * Runnable that, when run, passes the captured Activity to
 * AccountPresenter.WithDrawTarget.startWithDrawList; create is the only way to build one.
 */
package com.renbetec.account.presenter;

import android.app.Activity;

final class WithDrawShowRunnable implements Runnable {

    private final Activity activity;

    private WithDrawShowRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) { return new WithDrawShowRunnable(activity); }

    @Override
    public void run() { AccountPresenter.WithDrawTarget.startWithDrawList(this.activity); }
}
