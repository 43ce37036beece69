/*
 * Re-wraps one StringStatusResponse as an IntStatusResponse, emits it to the subscriber and then
 * completes. It never signals an error: a null response is passed on as a null item.
 */
package com.renbetec.network;

import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;
import rx.Subscriber;

final class CreateOnSubscribe implements Observable.OnSubscribe {

    private final StringStatusResponse response;

    private CreateOnSubscribe(StringStatusResponse response) {
        this.response = response;
    }

    public static Observable.OnSubscribe create(StringStatusResponse response) {
        return new CreateOnSubscribe(response);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        subscriber.onStart();
        if (response != null) {
            IntStatusResponse newResponse = new IntStatusResponse();
            newResponse.setData(response.getData());
            // Status becomes 0 when isSuccess() is true and -1 otherwise, so a failed call still
            // arrives through onNext, with its error message copied over.
            newResponse.setStatus(ResponseTransforms.toStatusCode(response));
            newResponse.setMessage(ResponseTransforms.toMessage(response));
            subscriber.onNext(newResponse);
        } else {
            subscriber.onNext(null);
        }
        subscriber.onCompleted();
    }
}
