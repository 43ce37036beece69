/*
 * Click listener that forwards each click, with its view, to
 * AccountPresenter.onAssetTransferClick. Because the constructor is private, instances are made
 * only through of().
 */
package com.renbetec.account.presenter;

import android.view.View;

final class TransferClickListener implements View.OnClickListener {
    private final AccountPresenter presenter;

    private TransferClickListener(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener of(AccountPresenter presenter) {
        return new TransferClickListener(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onAssetTransferClick(view);
    }
}
