/*
 * Single shared Rx error handler that passes every Throwable it receives to ErrorLogger. It holds
 * no state, so the one instance from getInstance is reused.
 */
package com.renbetec.index.presenter;

import com.renbetec.baselib.util.ErrorLogger;

import rx.functions.Action1;

final class ErrorAction implements Action1<Throwable> {
    private static final ErrorAction instance = new ErrorAction();

    private ErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(final Throwable error) {
        ErrorLogger.log(error);
    }
}
