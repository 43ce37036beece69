/*
 * Rx error callback that passes each emitted Throwable to the bound TradePresenter's onLoadError.
 */
package com.renbetec.trade.presenter;

import rx.functions.Action1;

final class ThrowableAction implements Action1 {
    private final TradePresenter presenter;

    private ThrowableAction(TradePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(TradePresenter presenter) {
        return new ThrowableAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        // Only Throwable values get past this cast.
        presenter.onLoadError((Throwable) throwable);
    }
}
