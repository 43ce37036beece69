/*
 * Routes any Throwable from the code-name step in processCodes to the owner's handleError, which
 * shows the empty view.
 */
package com.renbetec.homemarket.exchange;

import rx.functions.Action1;

final class ThrowableHandlerAction implements Action1
{
    private final ExchangeListPresenter owner;

    private ThrowableHandlerAction(ExchangeListPresenter owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeListPresenter owner)
    {
        return new ThrowableHandlerAction(owner);
    }

    public void call(Object throwableObj)
    {
        owner.handleError((Throwable)throwableObj);
    }
}
