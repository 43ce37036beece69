/*
 * Adapts DepositAddressPresenter.showAddress to an RxJava Action1. The subscriber in loadBalance
 * passes each emitted balance string, cast from Object, to the presenter.
 */
package com.renbetec.finance.presenter;

import rx.functions.Action1;

final class AddressAction implements Action1 {

    private final DepositAddressPresenter presenter;

    private AddressAction(DepositAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DepositAddressPresenter presenter) {
        return new AddressAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showAddress((String) o);
    }
}
