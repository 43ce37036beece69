package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import rx.functions.Func1;

/**
 * Maps each VirtualAddressInfo to whatever isSameAddress returns for it on the bound presenter.
 */
final class VirtualAddressMapper implements Func1 {
    private final ETHWithdrawPresenter presenter;

    private VirtualAddressMapper(ETHWithdrawPresenter presenterarg) {
        this.presenter = presenterarg;
    }

    public static Func1 create(ETHWithdrawPresenter presenterarg) {
        return new VirtualAddressMapper(presenterarg);
    }

    @Override
    public Object call(Object obj) {
        return this.presenter.isSameAddress((VirtualAddressInfo) obj);
    }
}
