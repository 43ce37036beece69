/*
 * Lets DepositAddressPresenter.loadAddress map each raw address string to buildAddressPair's
 * two-element list. That list holds the normalized address and its QR bitmap, and the work runs on
 * the computation scheduler.
 */
package com.renbetec.finance.presenter;

import rx.functions.Func1;

final class AddressFunc implements Func1 {

    private final DepositAddressPresenter presenter;

    private AddressFunc(DepositAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(DepositAddressPresenter presenter) {
        return new AddressFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.buildAddressPair((String) o);
    }
}
