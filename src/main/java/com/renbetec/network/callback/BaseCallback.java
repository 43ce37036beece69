/*
 * Overrides each of the four CallbackSubscriber hooks with an empty body, so subclasses override
 * only the ones they need.
 */
package com.renbetec.network.callback;

public class BaseCallback<T> extends CallbackSubscriber<T> {

    @Override
    public void onCallStart() {

    }

    @Override
    public void onCallError(Throwable e) {

    }

    @Override
    public void onCallEnd() {

    }

    @Override
    public void onCallResult(T response) {

    }
}
