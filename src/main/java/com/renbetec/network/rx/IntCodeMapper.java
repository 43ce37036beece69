/*
 * Turns each IntCodeResponse into an Observable built by IntCodeOnSubscribe. The cast throws
 * ClassCastException for any other item type, and the stateless singleton is shared by every
 * flatMap.
 */
package com.renbetec.network.rx;

import com.renbetec.network.response.IntCodeResponse;

import rx.Observable;
import rx.functions.Func1;

final class IntCodeMapper implements Func1 {

    private static final IntCodeMapper INSTANCE = new IntCodeMapper();

    private IntCodeMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Observable.create(IntCodeOnSubscribe.create((IntCodeResponse) o));
    }
}
