package com.renbetec.account.presenter;

import android.view.View;

/**
 * Click listener that hands every clicked view unchanged to the presenter's openAssetDetails.
 */
final class AccountClickListener implements View.OnClickListener {

    private final AccountPresenter presenter;

    private AccountClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(AccountPresenter presenter) { return new AccountClickListener(presenter); }

    @Override
    public void onClick(View v) { this.presenter.openAssetDetails(v); }
}
