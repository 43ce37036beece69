/*
 * Rx Action1 adapter that casts each emitted value to String and passes it to the presenter's
 * showTradingMessage; a value of any other type throws ClassCastException.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class AccountStringAction implements Action1 {

    private final AccountPresenter presenter;

    private AccountStringAction(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AccountPresenter presenter) { return new AccountStringAction(presenter); }

    @Override
    public void call(Object value) { this.presenter.showTradingMessage((String)value); }
}
