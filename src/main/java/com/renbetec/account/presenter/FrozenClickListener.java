/*
 * Click listener that hands each click, with its view, to AccountPresenter.onTransferRecordsClick.
 * Its private constructor means instances come from of() alone.
 */
package com.renbetec.account.presenter;

import android.view.View;

final class FrozenClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private FrozenClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new FrozenClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onTransferRecordsClick(view);
    }
}
