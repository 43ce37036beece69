package com.renbetec.trade.asset;

import com.renbetec.account.entity.AccountQueryData;

import rx.functions.Func1;

/**
 * Predicate bound to one account id. AssetManager decides whether a query result matches it.
 */
final class AccountFilterFunc implements Func1<AccountQueryData, Boolean> {
    private final String accountId;

    private AccountFilterFunc(String accountId) {
        this.accountId = accountId;
    }

    public static Func1<AccountQueryData, Boolean> create(String accountId) {
        return new AccountFilterFunc(accountId);
    }

    @Override
    public Boolean call(AccountQueryData accountQueryData) {
        return AssetManager.access$4300(accountId, accountQueryData);
    }
}
