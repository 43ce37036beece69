/*
 * Shared stateless Func1 that turns an emitted ArrayList into an Observable over its elements; any
 * other input fails the cast.
 */
package com.renbetec.finance.presenter;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

final class ArrayListMapper implements Func1 {
    private static final ArrayListMapper INSTANCE = new ArrayListMapper();

    private ArrayListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return Observable.from((ArrayList) obj);
    }
}
