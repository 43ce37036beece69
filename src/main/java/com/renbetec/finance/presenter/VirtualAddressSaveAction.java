/*
 * Action1 bound to one ETHWithdrawPresenter that passes each emitted VirtualAddressInfo to its
 * onAddressSelected; a new instance is made per presenter by create, and other types fail the
 * cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.VirtualAddressInfo;

import rx.functions.Action1;

final class VirtualAddressSaveAction implements Action1 {
    private final ETHWithdrawPresenter presenter;

    private VirtualAddressSaveAction(ETHWithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ETHWithdrawPresenter presenter) {
        return new VirtualAddressSaveAction(presenter);
    }

    @Override
    public void call(Object obj) {
        this.presenter.onAddressSelected((VirtualAddressInfo) obj);
    }
}
