/*
 * Action1 bound to one ETHWithdrawPresenter that passes each emitted VirtualAddressInfo to its
 * updateSelectedAddress; a new instance is made per presenter by create, and other types fail the
 * cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import rx.functions.Action1;

final class VirtualAddressAction implements Action1 {
    private final ETHWithdrawPresenter presenter;

    private VirtualAddressAction(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ETHWithdrawPresenter presenter) {
        return new VirtualAddressAction(presenter);
    }

    @Override
    public void call(Object obj) {
        this.presenter.updateSelectedAddress((VirtualAddressInfo) obj);
    }
}
