/*
 * Forwards each emitted ExchangeCodes to the owning ExchangeCodeFragment's rememberBtcCny,
 * adapting that method to an Action1 callback. The cast fails for any other element type.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Action1;

final class CodeSelectAction implements Action1
{
    private final ExchangeCodeFragment owner;

    private CodeSelectAction(ExchangeCodeFragment owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeCodeFragment owner)
    {
        return new CodeSelectAction(owner);
    }

    public void call(Object exchangeCodesObj)
    {
        owner.rememberBtcCny((ExchangeCodes)exchangeCodesObj);
    }
}
