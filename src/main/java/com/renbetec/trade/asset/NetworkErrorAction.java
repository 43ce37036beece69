/*
 * Routes a transport failure to PlanOrderPresenter.showNetworkError, which shows a fixed
 * string-resource toast and falls back to the empty or login-prompt rows.
 */
package com.renbetec.trade.asset;

import rx.functions.Action1;

final class NetworkErrorAction implements Action1<Throwable> {
    private final PlanOrderPresenter presenter;

    private NetworkErrorAction(PlanOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<Throwable> create(PlanOrderPresenter presenter) {
        return new NetworkErrorAction(presenter);
    }

    public void call(Throwable throwable) {
        presenter.showNetworkError(throwable);
    }
}
