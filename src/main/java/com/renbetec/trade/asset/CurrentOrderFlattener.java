/*
 * Stateless singleton flatMap function that turns one CurrentOrderResponse into an Observable
 * emitting each element of its getList(), so a single response becomes a stream of orders.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.CurrentOrderResponse;

import rx.Observable;
import rx.functions.Func1;

final class CurrentOrderFlattener implements Func1 {
    private static final CurrentOrderFlattener INSTANCE = new CurrentOrderFlattener();

    private CurrentOrderFlattener() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return Observable.from(((CurrentOrderResponse) value).getList());
    }
}
