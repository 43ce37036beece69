/*
 * Builds an RxJava Subscriber for a view from separate next, API-error and error actions, and
 * hands all of the work to ProgressSubscriber.create.
 */
package com.renbetec.network.subscriber;

import com.renbetec.app.BaseView;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.rx.ProgressSubscriber;

import rx.Subscriber;
import rx.functions.Action1;

public class SubscriberFactory {

    public static <T> Subscriber<T> create(BaseView view, Action1<T> onNext, Action1<APIStatusErrorException> onApiError, Action1<Throwable> onError) {
        return ProgressSubscriber.create(view, onNext, onApiError, onError);
    }
}
