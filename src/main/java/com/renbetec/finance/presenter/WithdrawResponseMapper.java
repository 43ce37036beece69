package com.renbetec.finance.presenter;

import com.renbetec.network.response.StringStatusResponse;

import rx.functions.Func1;

/**
 * Adapts a StringStatusResponse emission to the owner's handleStatusResponse; any other element
 * type fails the cast.
 */
final class WithdrawResponseMapper implements Func1 {
    private final StatusResponsePresenter owner;

    private WithdrawResponseMapper(StatusResponsePresenter ownerarg) {
        this.owner = ownerarg;
    }

    public static Func1 create(StatusResponsePresenter ownerarg) {
        return new WithdrawResponseMapper(ownerarg);
    }

    @Override
    public Object call(Object obj) {
        return owner.handleStatusResponse((StringStatusResponse) obj);
    }
}
