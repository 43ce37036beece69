/*
 * Turns each StringStatusResponse into an Observable built by StringResponseOnSubscribe. The cast
 * throws ClassCastException for any other item type, and the stateless singleton is shared by
 * every flatMap.
 */
package com.renbetec.network.rx;

import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;
import rx.functions.Func1;

final class StringResponseMapper implements Func1 {

    private static final StringResponseMapper INSTANCE = new StringResponseMapper();

    private StringResponseMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Observable.create(StringResponseOnSubscribe.create((StringStatusResponse) o));
    }
}
