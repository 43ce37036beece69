/*
 * Casts each emitted item to String and passes it to the owning ExchangeCodeFragment's
 * unsubscribeKline.
 */
package com.renbetec.homemarket.exchange;

import rx.functions.Action1;

final class SymbolAddAction implements Action1
{
    private final ExchangeCodeFragment owner;

    private SymbolAddAction(ExchangeCodeFragment owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeCodeFragment owner)
    {
        return new SymbolAddAction(owner);
    }

    public void call(Object symbolObj)
    {
        owner.unsubscribeKline((String)symbolObj);
    }
}
