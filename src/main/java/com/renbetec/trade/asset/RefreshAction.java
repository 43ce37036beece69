/*
 * No-argument callback that makes PlanOrderPresenter.notifyRefresh reset the view's panel; built
 * per presenter, which it holds in a final field.
 */
package com.renbetec.trade.asset;

import rx.functions.Action0;

final class RefreshAction implements Action0 {
    private final PlanOrderPresenter presenter;

    private RefreshAction(PlanOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(PlanOrderPresenter presenter) {
        return new RefreshAction(presenter);
    }

    public void call() {
        presenter.notifyRefresh();
    }
}
