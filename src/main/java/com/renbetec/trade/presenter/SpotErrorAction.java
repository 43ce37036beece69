package com.renbetec.trade.presenter;

import com.renbetec.baselib.util.AppLogger;

import rx.functions.Action1;

/**
 * Holds no state, so one instance is shared. Errors are logged.
 */
final class SpotErrorAction implements Action1 {
    private static final SpotErrorAction INSTANCE = new SpotErrorAction();

    private SpotErrorAction() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object throwable) {
        AppLogger.printError((Throwable) throwable);
    }
}
