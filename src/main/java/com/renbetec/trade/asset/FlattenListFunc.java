/*
 * Shared stateless flatMap step that re-emits each order of a list as its own item through
 * Observable.from, so loadDelegateOrders can apply take(5) per order rather than per list; an
 * empty list emits nothing.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.DelegateOrderEntity;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FlattenListFunc implements Func1<List<DelegateOrderEntity>, Observable<DelegateOrderEntity>> {
    private static final FlattenListFunc INSTANCE = new FlattenListFunc();

    private FlattenListFunc() {
    }

    public static Func1<List<DelegateOrderEntity>, Observable<DelegateOrderEntity>> getInstance() {
        return INSTANCE;
    }

    public Observable<DelegateOrderEntity> call(List<DelegateOrderEntity> delegateOrderEntities) {
        return Observable.from(delegateOrderEntities);
    }
}
