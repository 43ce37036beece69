/*
 * Subscriber callback for VirtualAddressPresenter.submitAddress. It passes the address list
 * emitted after the add request, which comes through AuthFunc, to onSubmitted as a raw ArrayList.
 */
package com.renbetec.finance.presenter;

import java.util.ArrayList;

import rx.functions.Action1;

final class SubmitAction implements Action1 {

    private final VirtualAddressPresenter presenter;

    private SubmitAction(VirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(VirtualAddressPresenter presenter) {
        return new SubmitAction(presenter);
    }

    @Override
    public void call(Object list) {
        presenter.onSubmitted((ArrayList) list);
    }
}
