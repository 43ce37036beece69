/*
 * Shared stateless predicate over a whole order list: a null list yields false, while any other
 * list, an empty one included, yields true and continues to StateFilter in loadDelegateOrders.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.DelegateOrderEntity;

import java.util.List;

import rx.functions.Func1;

final class NotNullFilter implements Func1<List<DelegateOrderEntity>, Boolean> {
    private static final NotNullFilter INSTANCE = new NotNullFilter();

    private NotNullFilter() {
    }

    public static Func1<List<DelegateOrderEntity>, Boolean> getInstance() {
        return INSTANCE;
    }

    public Boolean call(List<DelegateOrderEntity> delegateOrderEntities) {
        return delegateOrderEntities != null;
    }
}
