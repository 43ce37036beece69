/*
 * Rx action that calls AccountPresenter.resetBalance each time it runs. It takes no item and is
 * created only through of().
 */
package com.renbetec.account.presenter;

import rx.functions.Action0;

final class VoidAction implements Action0 {
    private final AccountPresenter presenter;

    private VoidAction(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 of(AccountPresenter presenter) {
        return new VoidAction(presenter);
    }

    @Override
    public void call() {
        presenter.resetBalance();
    }
}
