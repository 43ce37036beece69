/*
 * Click listener bound to one coin type. Each click calls DepositListPresenter.openCoinDetail with
 * the captured coin type and the clicked view, so each coin needs its own instance.
 */
package com.renbetec.finance.presenter;

import android.view.View;

final class DepositListClickListener implements View.OnClickListener {

    private final DepositListPresenter presenter;

    private final String coinType;

    private DepositListClickListener(DepositListPresenter presenter, String coinType) {
        this.presenter = presenter;
        this.coinType = coinType;
    }

    public static View.OnClickListener create(DepositListPresenter presenter, String coinType) {
        return new DepositListClickListener(presenter, coinType);
    }

    @Override
    public void onClick(View v) {
        presenter.openCoinDetail(coinType, v);
    }
}
