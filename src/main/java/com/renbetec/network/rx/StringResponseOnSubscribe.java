/*
 * Unwraps one StringStatusResponse. On success it emits only the data and completes; otherwise it
 * ends the stream with an error instead of emitting anything.
 */
package com.renbetec.network.rx;

import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.exceptions.NullResponseException;
import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;
import rx.Subscriber;

final class StringResponseOnSubscribe implements Observable.OnSubscribe {

    private final StringStatusResponse response;

    private StringResponseOnSubscribe(StringStatusResponse response) {
        this.response = response;
    }

    public static Observable.OnSubscribe create(StringStatusResponse response) {
        return new StringResponseOnSubscribe(response);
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
            // The error code is already a string, so it goes into the exception unchanged along
            // with the error message; a null response gives NullResponseException instead.
            subscriber.onError(new APIStatusErrorException(response.getErrCode(), response.getErrMsg()));
        }
    }
}
