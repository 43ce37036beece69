package com.renbetec.finance.presenter;

import android.view.View;

/**
 * Forwards each click to openWithdrawGuide on the presenter passed to create, which builds a new
 * instance per call.
 */
final class WithdrawGuideClickListener implements View.OnClickListener {
    private final DepositListPresenter presenter;

    private WithdrawGuideClickListener(DepositListPresenter depositListPresenter) {
        this.presenter = depositListPresenter;
    }

    public static View.OnClickListener create(DepositListPresenter depositListPresenter) {
        return new WithdrawGuideClickListener(depositListPresenter);
    }

    @Override
    public void onClick(View view) {
        this.presenter.openWithdrawGuide(view);
    }
}
