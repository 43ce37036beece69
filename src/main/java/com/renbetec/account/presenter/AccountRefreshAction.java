/*
 * Rx Action0 adapter whose call forwards, with no arguments, to the stored presenter's
 * resetTradingInfo; instances are built only through the static create factory.
 */
package com.renbetec.account.presenter;

import rx.functions.Action0;

final class AccountRefreshAction implements Action0 {

    private final AccountPresenter presenter;

    private AccountRefreshAction(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(AccountPresenter presenter) { return new AccountRefreshAction(presenter); }

    @Override
    public void call() { this.presenter.resetTradingInfo(); }
}
