/*
 * Wraps a single onNext action in an RxJava Subscriber by delegating to ActionSubscriber.create.
 */
package com.renbetec.network.subscriber;

import com.renbetec.network.rx.ActionSubscriber;

import rx.Subscriber;
import rx.functions.Action1;

public class EasySubscriber {

    public static <T> Subscriber<T> create(Action1<T> onNext) {
        return ActionSubscriber.create(onNext);
    }
}
