/*
 * Click listener bound to one IndexPresenter through create. Each click it receives is passed,
 * together with the clicked view, to the presenter's onChannelClick.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class PresenterClickListener implements View.OnClickListener {
    private final IndexPresenter presenter;

    private PresenterClickListener(final IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(final IndexPresenter presenter) {
        return new PresenterClickListener(presenter);
    }

    @Override
    public void onClick(final View view) {
        presenter.onChannelClick(view);
    }
}
