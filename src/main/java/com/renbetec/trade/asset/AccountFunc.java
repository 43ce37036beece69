/*
 * Shared stateless predicate over account query results; call hands each result to
 * AssetManager.access$4500 and returns that helper's verdict unchanged, so the filtering rule is
 * defined there.
 */
package com.renbetec.trade.asset;

import com.renbetec.account.entity.AccountQueryData;

import rx.functions.Func1;

final class AccountFunc implements Func1<AccountQueryData, Boolean> {
    private static final AccountFunc INSTANCE = new AccountFunc();

    private AccountFunc() {
    }

    public static Func1<AccountQueryData, Boolean> getInstance() {
        return INSTANCE;
    }

    public Boolean call(AccountQueryData accountQueryData) {
        return AssetManager.access$4500(accountQueryData);
    }
}
