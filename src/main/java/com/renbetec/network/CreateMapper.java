/*
 * Turns each StringStatusResponse into a one-shot Observable built by CreateOnSubscribe. It holds
 * no state, so one shared instance serves every flatMap call.
 */
package com.renbetec.network;

import com.renbetec.network.response.StringStatusResponse;

import rx.functions.Func1;

final class CreateMapper implements Func1 {

    private static final CreateMapper INSTANCE = new CreateMapper();

    private CreateMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return rx.Observable.create(CreateOnSubscribe.create((StringStatusResponse) o));
    }
}
