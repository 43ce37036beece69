package com.renbetec.network.rx;

import rx.Subscriber;
import rx.functions.Action1;

public class SimpleSubscriber {

    /** Runs the action on each item; errors get the default toasts. */
    public static <T> Subscriber<T> create(Action1<T> onNext) {
        return ActionSubscriber.create(onNext);
    }
}
