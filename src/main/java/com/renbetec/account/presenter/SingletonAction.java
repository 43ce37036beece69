package com.renbetec.account.presenter;

import com.renbetec.lifecycle.ForegroundMonitor;

/**
 * Shared, stateless callback that refreshes account data whenever ForegroundMonitor runs it.
 */
final class SingletonAction implements ForegroundMonitor.Callback {
    private static final ForegroundMonitor.Callback INSTANCE = new SingletonAction();

    private SingletonAction() {
    }

    public static ForegroundMonitor.Callback of() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AccountPresenter.refreshAccountData();
    }
}
