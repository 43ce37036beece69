/*
 * Click listener that forwards each click, with its view, to AccountPresenter.onDepositClick. The
 * private constructor leaves of() as the way to obtain one.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class RechargeClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private RechargeClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new RechargeClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onDepositClick(view);
    }
}
