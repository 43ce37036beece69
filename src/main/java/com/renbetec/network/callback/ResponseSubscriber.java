/*
 * Passes subscriber events on to a ResultListener: start, each response, error and finish. The
 * base subscriber's handling runs first for start, next and error, while finish goes only to the
 * listener.
 */
package com.renbetec.network.callback;

import android.support.annotation.NonNull;

import com.renbetec.baselib.network.listener.ResultListener;
import com.renbetec.network.response.IResponse;
import com.renbetec.network.rx.BaseSubscriber;

public class ResponseSubscriber<T extends IResponse> extends BaseSubscriber {

    private ResultListener<T> callback;

    /**
     * The listener is used without null checks, so it must be non-null or the first event throws.
     */
    public ResponseSubscriber(@NonNull ResultListener<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        callback.onStart();
    }

    @Override
    public void onNext(Object response) {
        onResponse((T) response);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }

    public void onResponse(T response) {
        super.onNext(response);
        callback.onResult(response);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        callback.onError(e);
    }
}
