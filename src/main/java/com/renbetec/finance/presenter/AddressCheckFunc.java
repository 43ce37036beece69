/*
 * Wraps ETHManagerVirtualAddressPresenter.checkAddress as an RxJava Func1, so a stream of
 * VirtualAddressInfo items can go through it inside an operator chain. Whatever checkAddress
 * returns becomes the operator's output, and an element of another type throws ClassCastException.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import rx.functions.Func1;

final class AddressCheckFunc implements Func1 {

    private final ETHManagerVirtualAddressPresenter presenter;

    private AddressCheckFunc(ETHManagerVirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(ETHManagerVirtualAddressPresenter presenter) {
        return new AddressCheckFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.checkAddress((VirtualAddressInfo) o);
    }
}
