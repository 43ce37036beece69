/*
 * Predicate for takeFirst in loadCodes. It accepts any non-null list, empty ones included, so a
 * missing cache entry is skipped and the network result is taken.
 */
package com.renbetec.homemarket.manager;

import java.util.List;

import rx.functions.Func1;

final class NonNullFilter implements Func1 {
    private static final NonNullFilter INSTANCE = new NonNullFilter();

    private NonNullFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        List codes = (List) o;
        return codes != null;
    }
}
