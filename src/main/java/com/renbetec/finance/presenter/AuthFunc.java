/*
 * Serves as the flatMap function in VirtualAddressPresenter.submitAddress. loadAuth ignores the
 * add-address response passed in and returns the cached address fetch for the current coin type.
 */
package com.renbetec.finance.presenter;

import rx.functions.Func1;

final class AuthFunc implements Func1 {

    private final VirtualAddressPresenter presenter;

    private AuthFunc(VirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(VirtualAddressPresenter presenter) {
        return new AuthFunc(presenter);
    }

    @Override
    public Object call(Object tokenEntity) {
        return presenter.loadAuth(tokenEntity);
    }
}
