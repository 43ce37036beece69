/*
 * Forwards each callback hook to a ResultListener after running the BaseCallback no-op. Start goes
 * to onStart, result to onResult, error to onError and end to onFinish.
 */
package com.renbetec.network.callback;

import com.renbetec.baselib.network.listener.ResultListener;

public class DelegatingCallback<T> extends BaseCallback<T> {

    private ResultListener<T> delegate;

    /**
     * A null delegate is allowed; every hook checks for it and then does nothing beyond the base
     * call.
     */
    public DelegatingCallback(ResultListener<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCallStart() {
        super.onCallStart();
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onCallResult(T response) {
        super.onCallResult(response);
        if (delegate != null) {
            delegate.onResult(response);
        }
    }

    @Override
    public void onCallError(Throwable e) {
        super.onCallError(e);
        if (delegate != null) {
            delegate.onError(e);
        }
    }

    @Override
    public void onCallEnd() {
        super.onCallEnd();
        if (delegate != null) {
            delegate.onFinish();
        }
    }
}
