package com.renbetec.finance.presenter;

import android.view.View;

/**
 * Forwards each click to openWithdrawGuide on the presenter passed to a, which builds a new
 * instance per call.
 */
final class DepositClickListenerB implements View.OnClickListener {
    private final DepositListPresenter presenter;

    private DepositClickListenerB(DepositListPresenter depositListPresenter) {
        this.presenter = depositListPresenter;
    }

    public static View.OnClickListener a(DepositListPresenter depositListPresenter) {
        return new DepositClickListenerB(depositListPresenter);
    }

    @Override
    public void onClick(View view) {
        this.presenter.openWithdrawGuide(view);
    }
}
