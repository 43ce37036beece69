package com.renbetec.homemarket.exchange;

import java.util.List;

import rx.functions.Func1;

/**
 * Stateless shared Func1 that tells through PriceAlertPresenter.isNotEmpty whether a List has
 * items. Any other argument type throws ClassCastException.
 */
final class ListToObservable implements Func1 {
    private static final ListToObservable INSTANCE = new ListToObservable();
    private ListToObservable() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return PriceAlertPresenter.isNotEmpty((List) o);
    }
}
