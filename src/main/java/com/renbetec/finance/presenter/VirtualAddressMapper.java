/*
 * Func1 bound to one ETHWithdrawPresenter that emits its isSameAddress result for each
 * VirtualAddressInfo; a new instance is made per presenter by create, and other input types fail
 * the cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import rx.functions.Func1;

final class VirtualAddressMapper implements Func1 {
    private final ETHWithdrawPresenter presenter;

    private VirtualAddressMapper(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(ETHWithdrawPresenter presenter) {
        return new VirtualAddressMapper(presenter);
    }

    @Override
    public Object call(Object obj) {
        return this.presenter.isSameAddress((VirtualAddressInfo) obj);
    }
}
