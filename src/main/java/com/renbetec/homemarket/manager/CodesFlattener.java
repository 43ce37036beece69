/*
 * Shared, stateless flatMap function that turns one HomeExchangeCodes response into an Observable
 * emitting its codes one at a time, so the later steps can tag and sort each entry.
 */
package com.renbetec.homemarket.manager;

import com.renbetec.entity.HomeExchangeCodes;

import rx.Observable;
import rx.functions.Func1;

final class CodesFlattener implements Func1 {
    private static final CodesFlattener INSTANCE = new CodesFlattener();

    private CodesFlattener() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        HomeExchangeCodes codes = (HomeExchangeCodes) o;
        return Observable.from(codes.getCodes());
    }
}
