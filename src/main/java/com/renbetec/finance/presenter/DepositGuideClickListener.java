package com.renbetec.finance.presenter;

import android.view.View;

/**
 * Forwards each click to openDepositGuide on the presenter passed to create, which builds a new
 * instance per call.
 */
final class DepositGuideClickListener implements View.OnClickListener {
    private final DepositListPresenter presenter;

    private DepositGuideClickListener(DepositListPresenter depositListPresenter) {
        this.presenter = depositListPresenter;
    }

    public static View.OnClickListener create(DepositListPresenter depositListPresenter) {
        return new DepositGuideClickListener(depositListPresenter);
    }

    @Override
    public void onClick(View view) {
        this.presenter.openDepositGuide(view);
    }
}
