package com.renbetec.finance.presenter;

import android.view.View;

/**
 * Forwards each click to openDepositGuide on the presenter passed to a, which builds a new
 * instance per call.
 */
final class DepositClickListenerC implements View.OnClickListener {
    private final DepositListPresenter presenter;

    private DepositClickListenerC(DepositListPresenter depositListPresenter) {
        this.presenter = depositListPresenter;
    }

    public static View.OnClickListener a(DepositListPresenter depositListPresenter) {
        return new DepositClickListenerC(depositListPresenter);
    }

    @Override
    public void onClick(View view) {
        this.presenter.openDepositGuide(view);
    }
}
