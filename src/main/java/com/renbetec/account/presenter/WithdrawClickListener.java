/*
 * Click listener that forwards each click, with its view, to AccountPresenter.onWithdrawClick.
 * Because the constructor is private, instances are made only through of().
 */
package com.renbetec.account.presenter;

import android.view.View;

final class WithdrawClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private WithdrawClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new WithdrawClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onWithdrawClick(view);
    }
}
