/*
 * Runs the owner's checkEmpty as the no-argument callback of the codes subscription in
 * ExchangeListPresenter.fetchCodes.
 */
package com.renbetec.homemarket.exchange;

import rx.functions.Action0;

final class EmptyCheckAction implements Action0
{
    private final ExchangeListPresenter owner;

    private EmptyCheckAction(ExchangeListPresenter owner)
    {
        this.owner = owner;
    }

    public static Action0 create(ExchangeListPresenter owner)
    {
        return new EmptyCheckAction(owner);
    }

    public void call()
    {
        owner.checkEmpty();
    }
}
