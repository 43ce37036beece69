/*
 * Forwards an emitted error, cast to APIStatusErrorException, to the owning
 * ExchangeListPresenter's showApiError. The cast throws ClassCastException if any other type
 * arrives.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.exceptions.APIStatusErrorException;

import rx.functions.Action1;

final class ApiErrorAction implements Action1
{
    private final ExchangeListPresenter owner;

    private ApiErrorAction(ExchangeListPresenter owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeListPresenter owner)
    {
        return new ApiErrorAction(owner);
    }

    public void call(Object apiExceptionObj)
    {
        owner.showApiError((APIStatusErrorException)apiExceptionObj);
    }
}
