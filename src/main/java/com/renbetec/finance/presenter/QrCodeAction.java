/*
 * Subscriber callback at the end of DepositAddressPresenter.loadAddress. It passes the emitted
 * address and QR pair, cast to a raw List, to showAddressAndQr.
 */
package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Action1;

final class QrCodeAction implements Action1 {

    private final DepositAddressPresenter presenter;

    private QrCodeAction(DepositAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(DepositAddressPresenter presenter) {
        return new QrCodeAction(presenter);
    }

    @Override
    public void call(Object addressPair) {
        presenter.showAddressAndQr((List) addressPair);
    }
}
