package com.renbetec.account.presenter;

import com.renbetec.lifecycle.ForegroundMonitor;

/**
 * Shared, stateless callback that does nothing when ForegroundMonitor runs it.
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
        // onVisibleChanged passes an empty callback: it only asks for the login state.
    }
}
