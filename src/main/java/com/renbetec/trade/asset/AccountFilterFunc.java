package com.renbetec.trade.asset;

import com.renbetec.account.entity.AccountQueryData;

import rx.functions.Func1;

/**
 * Predicate bound to one account id. A result matches when its type equals it.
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
        return accountQueryData.getType().equals(accountId);
    }
}
