/*
 * When used as a filter, null account results are dropped and later operators never see them; the
 * single INSTANCE is reused because the predicate keeps no state.
 */
package com.renbetec.trade.asset;

import com.renbetec.account.entity.AccountQueryData;

import rx.functions.Func1;

/**
 * Shared stateless predicate over account results. It passes non-null results.
 */
final class AccountNotNullFunc implements Func1<AccountQueryData, Boolean> {
    private static final AccountNotNullFunc INSTANCE = new AccountNotNullFunc();

    private AccountNotNullFunc() {
    }

    public static Func1<AccountQueryData, Boolean> getInstance() {
        return INSTANCE;
    }

    public Boolean call(AccountQueryData accountQueryData) {
        return accountQueryData != null;
    }
}
