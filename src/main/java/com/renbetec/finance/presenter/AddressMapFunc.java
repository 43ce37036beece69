/*
 * Wraps ETHManagerVirtualAddressPresenter.mapAddress as an RxJava Func1. Each VirtualAddressInfo
 * in a stream is replaced by whatever mapAddress returns, and an element of another type throws
 * ClassCastException at the cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import rx.functions.Func1;

final class AddressMapFunc implements Func1 {

    private final ETHManagerVirtualAddressPresenter presenter;

    private AddressMapFunc(ETHManagerVirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(ETHManagerVirtualAddressPresenter presenter) {
        return new AddressMapFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.mapAddress((VirtualAddressInfo) o);
    }
}
