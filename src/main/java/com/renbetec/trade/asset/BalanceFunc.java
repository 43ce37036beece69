package com.renbetec.trade.asset;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func1;

/**
 * Shared stateless predicate over a balance query result; non-null results pass.
 */
final class BalanceFunc implements Func1<BalanceQueryData, Boolean> {
    private static final BalanceFunc INSTANCE = new BalanceFunc();

    private BalanceFunc() {
    }

    public static Func1<BalanceQueryData, Boolean> getInstance() {
        return INSTANCE;
    }

    public Boolean call(BalanceQueryData balanceQueryData) {
        return balanceQueryData != null;
    }
}
