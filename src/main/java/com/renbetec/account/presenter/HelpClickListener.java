/*
 * Click listener that passes each click, with its view, to AccountPresenter.onSpotTradeClick.
 * Because the constructor is private, of() is the way to make one.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class HelpClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private HelpClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new HelpClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onSpotTradeClick(view);
    }
}
