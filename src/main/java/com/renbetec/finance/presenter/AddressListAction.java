/*
 * RxJava Action1 that hands an emitted list to ETHManagerVirtualAddressPresenter.showAddresses.
 * The cast is to a raw List, so the element type is not checked here.
 */
package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Action1;

final class AddressListAction implements Action1 {

    private final ETHManagerVirtualAddressPresenter presenter;

    private AddressListAction(ETHManagerVirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ETHManagerVirtualAddressPresenter presenter) {
        return new AddressListAction(presenter);
    }

    @Override
    public void call(Object list) {
        presenter.showAddresses((List) list);
    }
}
