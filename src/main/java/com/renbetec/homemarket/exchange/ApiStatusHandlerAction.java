/*
 * Casts each emitted error to APIStatusErrorException and hands it to the owner's handleApiError.
 * ExchangeListPresenter.processCodes uses it for failures of its code-name step.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.exceptions.APIStatusErrorException;

import rx.functions.Action1;

final class ApiStatusHandlerAction implements Action1
{
    private final ExchangeListPresenter owner;

    private ApiStatusHandlerAction(ExchangeListPresenter owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeListPresenter owner)
    {
        return new ApiStatusHandlerAction(owner);
    }

    public void call(Object apiExceptionObj)
    {
        owner.handleApiError((APIStatusErrorException)apiExceptionObj);
    }
}
