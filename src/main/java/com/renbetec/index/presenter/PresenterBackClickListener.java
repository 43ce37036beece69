/*
 * Click listener bound to one IndexPresenter, created through create. Every click it receives is
 * forwarded, with the clicked view, to the presenter's onSupportClick.
 */
package com.renbetec.index.presenter;

import android.view.View;

final class PresenterBackClickListener implements View.OnClickListener {
    private final IndexPresenter presenter;

    private PresenterBackClickListener(final IndexPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(final IndexPresenter presenter) {
        return new PresenterBackClickListener(presenter);
    }

    @Override
    public void onClick(final View view) {
        presenter.onSupportClick(view);
    }
}
