/*
 * Unwraps one IntCodeResponse. On success it emits only the data and completes; otherwise it ends
 * the stream with an error instead of emitting anything.
 */
package com.renbetec.network.rx;

import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.exceptions.NullResponseException;
import com.renbetec.network.response.IntCodeResponse;

import rx.Observable;
import rx.Subscriber;

final class IntCodeOnSubscribe implements Observable.OnSubscribe {

    private final IntCodeResponse response;

    private IntCodeOnSubscribe(IntCodeResponse response) {
        this.response = response;
    }

    public static Observable.OnSubscribe create(IntCodeResponse response) {
        return new IntCodeOnSubscribe(response);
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
            // The numeric code is turned into a string for the exception, so code 401 becomes
            // "401"; a null response gives NullResponseException instead.
            subscriber.onError(new APIStatusErrorException(response.getCode() + "", response.getMessage()));
        }
    }
}
