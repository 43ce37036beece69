/*
 * Turns each IntStatusResponse into an Observable built by IntStatusOnSubscribe. The cast throws
 * ClassCastException for any other item type, and the stateless singleton is shared by every
 * flatMap.
 */
package com.renbetec.network.rx;

import com.renbetec.network.response.IntStatusResponse;

import rx.Observable;
import rx.functions.Func1;

final class IntStatusMapper implements Func1 {

    private static final IntStatusMapper INSTANCE = new IntStatusMapper();

    private IntStatusMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Observable.create(IntStatusOnSubscribe.create((IntStatusResponse) o));
    }
}
