/*
 * Receives the list from the codes load started in ExchangeListPresenter.fetchCodes and passes it
 * to handleCodes, which feeds it into processCodes.
 */
package com.renbetec.homemarket.exchange;

import java.util.List;

import rx.functions.Action1;

final class CodesLoadedAction implements Action1
{
    private final ExchangeListPresenter owner;

    private CodesLoadedAction(ExchangeListPresenter owner)
    {
        this.owner = owner;
    }

    public static Action1 create(ExchangeListPresenter owner)
    {
        return new CodesLoadedAction(owner);
    }

    public void call(Object exchangeCodesListObj)
    {
        owner.handleCodes((List)exchangeCodesListObj);
    }
}
