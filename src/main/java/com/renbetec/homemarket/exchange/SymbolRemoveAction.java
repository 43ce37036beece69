/*
 * Casts each emitted item to String and passes it to the owning ExchangeCodeFragment's
 * subscribeKline.
 */
package com.renbetec.homemarket.exchange;

import rx.functions.Action1;

final class SymbolRemoveAction implements Action1
{
    private final ExchangeCodeFragment owner;

    private SymbolRemoveAction(ExchangeCodeFragment owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeCodeFragment owner)
    {
        return new SymbolRemoveAction(owner);
    }

    public void call(Object symbol)
    {
        owner.subscribeKline((String)symbol);
    }
}
