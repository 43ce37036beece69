/*
 * Receives the comma-separated code string built in processCodes and passes it to
 * onSymbolsChanged, which restarts the quote poll for those codes.
 */
package com.renbetec.homemarket.exchange;

import rx.functions.Action1;

final class SymbolChangeAction implements Action1
{
    private final ExchangeListPresenter owner;

    private SymbolChangeAction(ExchangeListPresenter owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeListPresenter owner)
    {
        return new SymbolChangeAction(owner);
    }

    public void call(Object symbols)
    {
        owner.onSymbolsChanged((String)symbols);
    }
}
