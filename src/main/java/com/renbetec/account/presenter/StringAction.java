/*
 * Rx action that casts each item to String and passes it to AccountPresenter.showCurrencyMessage.
 * An item of any other type throws ClassCastException.
 */
package com.renbetec.account.presenter;

import rx.functions.Action1;

final class StringAction implements Action1 {
    private final AccountPresenter presenter;

    private StringAction(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 of(AccountPresenter presenter) {
        return new StringAction(presenter);
    }

    @Override
    public void call(Object object) {
        presenter.showCurrencyMessage((String) object);
    }
}
