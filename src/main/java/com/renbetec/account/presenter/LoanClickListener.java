/*
 * Click listener that forwards each click, with its view, to
 * AccountPresenter.openAssetDetailsPage. The private constructor leaves of() as the way to build
 * one.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class LoanClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private LoanClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new LoanClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.openAssetDetailsPage(view);
    }
}
