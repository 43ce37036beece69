/*
 * Forwards the order list gathered in PlanOrderPresenter.loadDelegateOrders, at most five entries,
 * to onDelegateOrdersLoaded, which stamps symbol and delegate on each order and rebuilds the
 * adapter rows.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.DelegateOrderEntity;

import java.util.List;

import rx.functions.Action1;

final class DelegateListAction implements Action1<List<DelegateOrderEntity>> {
    private final PlanOrderPresenter presenter;

    private DelegateListAction(PlanOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1<List<DelegateOrderEntity>> create(PlanOrderPresenter presenter) {
        return new DelegateListAction(presenter);
    }

    public void call(List<DelegateOrderEntity> delegateOrderEntities) {
        presenter.onDelegateOrdersLoaded(delegateOrderEntities);
    }
}
