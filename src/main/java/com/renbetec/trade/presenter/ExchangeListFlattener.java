/*
 * Stateless singleton flatMap function that casts its input to List and emits its elements one by
 * one, turning a loaded list into a stream.
 */
package com.renbetec.trade.presenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ExchangeListFlattener implements Func1 {
    private static final ExchangeListFlattener INSTANCE = new ExchangeListFlattener();

    private ExchangeListFlattener() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return Observable.from((List) value);

    }

}
