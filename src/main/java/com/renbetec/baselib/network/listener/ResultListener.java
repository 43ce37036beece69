package com.renbetec.baselib.network.listener;

/**
 * Events of one request: onStart, then onResult or onError, then onFinish.
 */
public interface ResultListener<T> {
    void onStart();

    void onResult(T response);

    void onError(Throwable e);

    void onFinish();
}
