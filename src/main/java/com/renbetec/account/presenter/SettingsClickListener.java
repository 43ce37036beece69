/*
 * Click listener that forwards each click, with its view, to AccountPresenter.onRealNameClick.
 * Because the constructor is private, instances are made only through of().
 */
package com.renbetec.account.presenter;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private SettingsClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new SettingsClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onRealNameClick(view);
    }
}
