/*
 * Click listener that forwards each click, with its view, to AccountPresenter.onHelpClick. Because
 * the constructor is private, instances come only from of().
 */
package com.renbetec.account.presenter;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private HistoryClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new HistoryClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onHelpClick(view);
    }
}
