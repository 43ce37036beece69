package com.renbetec.trade.asset;

import com.renbetec.account.entity.SubaccountQueryData;

import java.util.Set;

import rx.functions.Func1;

/**
 * Predicate bound to the currency set given at creation. The set is held by reference, so later changes
 * to it are seen.
 */
final class SubaccountFilterFunc implements Func1<SubaccountQueryData, Boolean> {
    private final Set<String> subaccountIds;

    private SubaccountFilterFunc(Set<String> subaccountIds) {
        this.subaccountIds = subaccountIds;
    }

    public static Func1<SubaccountQueryData, Boolean> create(Set<String> subaccountIds) {
        return new SubaccountFilterFunc(subaccountIds);
    }

    public Boolean call(SubaccountQueryData subaccountQueryData) {
        return subaccountIds.contains(subaccountQueryData.getCurrency());
    }
}
