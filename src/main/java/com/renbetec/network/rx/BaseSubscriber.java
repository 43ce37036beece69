package com.renbetec.network.rx;

import rx.Subscriber;

/**
 * Subscriber whose events default to nothing. onFinish and then onAfter run once the stream ends,
 * whether it completed or failed.
 */
public class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
        onFinish();
        onAfter();
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
        onAfter();
    }

    public void onFinish() {
    }

    public void onAfter() {
    }
}
