/*
 * Click listener that forwards each click, with its view, to AccountPresenter.onChatClick. The
 * private constructor leaves of() as the way to create one.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class BalanceClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private BalanceClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new BalanceClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onChatClick(view);
    }
}
