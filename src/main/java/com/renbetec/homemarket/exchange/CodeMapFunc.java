/*
 * Maps each ExchangeCodes to what the owning SelectedExchangeFragment's isSelected returns for it,
 * so a stream of codes becomes a stream of those results.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func1;

final class CodeMapFunc implements Func1
{
    private final SelectedExchangeFragment owner;

    private CodeMapFunc(SelectedExchangeFragment owner)
    {
        this.owner = owner;
    }

    public static Func1 create(SelectedExchangeFragment owner)
    {
        return new CodeMapFunc(owner);
    }

    public Object call(Object beanObj)
    {
        return owner.isSelected((ExchangeCodes)beanObj);
    }
}
