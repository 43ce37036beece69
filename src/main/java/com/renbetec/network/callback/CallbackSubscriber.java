/*
 * Adapts ResultListener to four abstract hooks; each listener event calls exactly one hook,
 * unchanged, so a subclass implements all four.
 */
package com.renbetec.network.callback;

import com.renbetec.baselib.network.listener.ResultListener;

/**
 * A ResultListener whose events arrive as onCallStart, onCallResult, onCallError and onCallEnd.
 */
public abstract class CallbackSubscriber<T> implements ResultListener<T> {

    public abstract void onCallStart();

    public abstract void onCallResult(T response);

    public abstract void onCallError(Throwable e);

    public abstract void onCallEnd();

    @Override
    public void onStart() {
        onCallStart();
    }

    @Override
    public void onResult(T response) {
        onCallResult(response);
    }

    @Override
    public void onError(Throwable e) {
        // The throwable is passed on as is, with no wrapping.
        onCallError(e);
    }

    @Override
    public void onFinish() {
        onCallEnd();
    }
}
