/*
 * Click listener that holds one order entity and, on click, hands that entity to the delegate
 * stored inside it.
 */
package com.renbetec.trade.adapter;

import android.view.View;

import com.renbetec.trade.bean.DelegateOrderEntity;

final class DelegateOrderClickListener implements View.OnClickListener{
    private final DelegateOrderEntity entity;

    private DelegateOrderClickListener(DelegateOrderEntity entity) {
        this.entity = entity;
    }
    public static View.OnClickListener create(DelegateOrderEntity entity) {
        return new DelegateOrderClickListener(entity);
    }
    @Override
    public void onClick(View view) {
        // The delegate is looked up at click time, not when the listener is created.
        entity.getDelegate().onDelegateClick(entity);
    }
}
