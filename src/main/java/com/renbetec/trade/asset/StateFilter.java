/*
 * Predicate bound to one PlanOrderPresenter: it ignores the list's contents and, through
 * checkPlanMode, passes it only while pageState is 0 or 1, so loadDelegateOrders drops every list
 * at any other value, such as 2.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.DelegateOrderEntity;

import java.util.List;

import rx.functions.Func1;

final class StateFilter implements Func1<List<DelegateOrderEntity>, Boolean> {
    private final PlanOrderPresenter presenter;

    private StateFilter(PlanOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1<List<DelegateOrderEntity>, Boolean> create(PlanOrderPresenter presenter) {
        return new StateFilter(presenter);
    }

    public Boolean call(List<DelegateOrderEntity> delegateOrderEntities) {
        return presenter.checkPlanMode(delegateOrderEntities);
    }
}
