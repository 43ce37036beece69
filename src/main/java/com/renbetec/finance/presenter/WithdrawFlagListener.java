/*
 * ValidityListener bound to one ETHWithdrawPresenter that forwards every validity change, true or
 * false, to its setVerified; a new instance is made per presenter by create.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.helper.AuthCheckForm.ValidityListener;

final class WithdrawFlagListener implements ValidityListener {
    private final ETHWithdrawPresenter presenter;

    private WithdrawFlagListener(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static ValidityListener create(ETHWithdrawPresenter presenter) {
        return new WithdrawFlagListener(presenter);
    }

    @Override
    public void onValidityChanged(boolean flag) {
        this.presenter.setVerified(flag);
    }
}
