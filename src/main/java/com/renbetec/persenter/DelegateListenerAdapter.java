/*
 * Wraps a CurrentOrderPresenter as a DelegateOrderListener that forwards each click to
 * cancelOrderInternal, which cancels the clicked order. The private constructor means instances
 * come only from create.
 */
package com.renbetec.persenter;

import com.renbetec.trade.adapter.DelegateOrderBinder;
import com.renbetec.trade.bean.DelegateOrderEntity;

final class DelegateListenerAdapter implements DelegateOrderBinder.DelegateOrderListener {

    private final CurrentOrderPresenter presenter;


    private DelegateListenerAdapter(CurrentOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static DelegateOrderBinder.DelegateOrderListener create(CurrentOrderPresenter presenter) {
        return new DelegateListenerAdapter(presenter);
    }

    @Override
    public void onDelegateClick(DelegateOrderEntity delegate) {
        presenter.cancelOrderInternal(delegate);
    }

}
