/*
 * Casts each emitted error to Throwable and passes it to the owner's showError, which shows the
 * empty view during the codes load.
 */
package com.renbetec.homemarket.exchange;

import rx.functions.Action1;

final class ErrorAction implements Action1
{
    private final ExchangeListPresenter owner;

    private ErrorAction(ExchangeListPresenter owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeListPresenter owner)
    {
        return new ErrorAction(owner);
    }

    public void call(Object throwableObj)
    {
        owner.showError((Throwable)throwableObj);
    }
}
