/*
 * Stateless singleton flatMap function that casts its input to List and returns an Observable
 * emitting each element in order.
 */
package com.renbetec.trade.asset;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class OrderListFlattener implements Func1 {
    private static final OrderListFlattener INSTANCE = new OrderListFlattener();

    private OrderListFlattener() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return Observable.from((List) value);
    }

}
