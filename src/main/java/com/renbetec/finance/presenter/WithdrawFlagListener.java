package com.renbetec.finance.presenter;

import com.renbetec.finance.helper.AuthCheckForm.ValidityListener;

/**
 * Forwards every validity change from the auth check form straight into the presenter's verified
 * flag, unfiltered.
 */
final class WithdrawFlagListener implements ValidityListener {
    private final ETHWithdrawPresenter presenter;

    private WithdrawFlagListener(ETHWithdrawPresenter presenterarg) {
        this.presenter = presenterarg;
    }

    public static ValidityListener create(ETHWithdrawPresenter presenterarg) {
        return new WithdrawFlagListener(presenterarg);
    }

    @Override
    public void onValidityChanged(boolean flag) {
        this.presenter.setVerified(flag);
    }
}
