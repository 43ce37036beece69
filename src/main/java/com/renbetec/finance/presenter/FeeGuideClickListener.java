package com.renbetec.finance.presenter;

import android.view.View;

/**
 * Forwards each click to openFeeGuide on the presenter passed to create, which builds a new
 * instance per call.
 */
final class FeeGuideClickListener implements View.OnClickListener {
    private final DepositListPresenter presenter;

    private FeeGuideClickListener(DepositListPresenter depositListPresenter) {
        this.presenter = depositListPresenter;
    }

    public static View.OnClickListener create(DepositListPresenter depositListPresenter) {
        return new FeeGuideClickListener(depositListPresenter);
    }

    @Override
    public void onClick(View view) {
        this.presenter.openFeeGuide(view);
    }
}
