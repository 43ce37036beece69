package com.renbetec.finance.presenter;

import android.view.View;

/**
 * Forwards each click to openFeeGuide on the presenter passed to a, which builds a new instance
 * per call.
 */
final class DepositClickListenerA implements View.OnClickListener {
    private final DepositListPresenter presenter;

    private DepositClickListenerA(DepositListPresenter depositListPresenter) {
        this.presenter = depositListPresenter;
    }

    public static View.OnClickListener a(DepositListPresenter depositListPresenter) {
        return new DepositClickListenerA(depositListPresenter);
    }

    @Override
    public void onClick(View view) {
        this.presenter.openFeeGuide(view);
    }
}
