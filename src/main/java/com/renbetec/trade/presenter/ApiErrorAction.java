/*
 * Rx callback that hands each emitted error to the bound TradePresenter's onApiError.
 */
package com.renbetec.trade.presenter;

import com.renbetec.exceptions.APIStatusErrorException;

import rx.functions.Action1;

final class ApiErrorAction implements Action1 {
    private final TradePresenter presenter;

    private ApiErrorAction(TradePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(TradePresenter presenter) {
        return new ApiErrorAction(presenter);
    }

    @Override
    public void call(Object error) {
        // Any value that is not an APIStatusErrorException fails this cast with
        // ClassCastException.
        presenter.onApiError((APIStatusErrorException) error);
    }
}
