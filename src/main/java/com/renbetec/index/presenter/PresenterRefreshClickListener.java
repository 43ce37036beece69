/*
 * Click listener bound to one IndexPresenter through create. Each click it receives goes, with the
 * clicked view, to the presenter's onHelpClick rather than any refresh logic.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class PresenterRefreshClickListener implements View.OnClickListener {
    private final IndexPresenter presenter;

    private PresenterRefreshClickListener(final IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(final IndexPresenter presenter) {
        return new PresenterRefreshClickListener(presenter);
    }

    @Override
    public void onClick(final View view) {
        presenter.onHelpClick(view);
    }
}
