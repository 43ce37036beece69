/*
 * Func1 bound to one StatusResponsePresenter that hands each StringStatusResponse to its
 * handleStatusResponse and emits the return value; instances come from create, and other input
 * fails the cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.network.response.StringStatusResponse;

import rx.functions.Func1;

final class WithdrawResponseMapper implements Func1 {
    private final StatusResponsePresenter owner;

    private WithdrawResponseMapper(StatusResponsePresenter owner) {
        this.owner = owner;
    }

    public static Func1 create(StatusResponsePresenter owner) {
        return new WithdrawResponseMapper(owner);
    }

    @Override
    public Object call(Object obj) {
        return owner.handleStatusResponse((StringStatusResponse) obj);
    }
}
