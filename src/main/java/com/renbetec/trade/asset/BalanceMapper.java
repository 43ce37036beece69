/*
 * Stateless singleton RxJava mapping function that casts each item to BalanceQueryData and returns
 * AssetManager.mapBalanceData's result for it.
 */
package com.renbetec.trade.asset;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

final class BalanceMapper implements Func1 {
    private static final BalanceMapper INSTANCE = new BalanceMapper();

    private BalanceMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return AssetManager.mapBalanceData((BalanceQueryData) value);
    }

}
