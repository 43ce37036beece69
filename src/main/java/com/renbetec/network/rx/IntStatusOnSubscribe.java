/*
 * Unwraps one IntStatusResponse. On success it emits only the data and completes; otherwise it
 * ends the stream with an error instead of emitting anything.
 */
package com.renbetec.network.rx;

import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.exceptions.NullResponseException;
import com.renbetec.network.response.IntStatusResponse;

import rx.Observable;
import rx.Subscriber;

final class IntStatusOnSubscribe implements Observable.OnSubscribe {

    private final IntStatusResponse response;

    private IntStatusOnSubscribe(IntStatusResponse response) {
        this.response = response;
    }

    public static Observable.OnSubscribe create(IntStatusResponse response) {
        return new IntStatusOnSubscribe(response);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onStart();
        if (response == null) {
            subscriber.onError(new NullResponseException());
        } else if (response.isSuccess()) {
            subscriber.onNext(response.getData());
            subscriber.onCompleted();
        } else {
            // The numeric status is turned into a string for the exception, so status 500 becomes
            // "500"; a null response gives NullResponseException instead.
            subscriber.onError(new APIStatusErrorException(response.getStatus() + "", response.getMessage()));
        }
    }
}
