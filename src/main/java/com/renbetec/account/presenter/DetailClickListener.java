/*
 * Click listener that forwards each click, with its view, to AccountPresenter.onServiceChatClick.
 * Instances are made only through the static of() factory.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private DetailClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new DetailClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onServiceChatClick(view);
    }
}
