/*
 * Provides one shared RxJava error callback: it casts whatever it receives to Throwable and passes
 * it to AppLogger, and OrderFragment.loadOrders uses it.
 */
package com.renbetec.fragement;

import com.renbetec.baselib.util.AppLogger;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {
    private final static Action1 INSTANCE = new ErrorLogAction();

    public static Action1 getInstance() {
        return INSTANCE;
    }

    private ErrorLogAction() {
    }

    @Override
    public void call(Object throwable) {
        AppLogger.log((Throwable) throwable);
    }
}
