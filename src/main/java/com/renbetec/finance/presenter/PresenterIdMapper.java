/*
 * Shared stateless Func1 mapping each Integer id to whatever placeWithdraw returns on the
 * VirtualWithdrawApi client built by ApiClient; non-Integer input fails the cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.network.rx.ApiClient;

import rx.functions.Func1;

final class PresenterIdMapper implements Func1 {
    private static final PresenterIdMapper INSTANCE = new PresenterIdMapper();

    private PresenterIdMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return ApiClient.create(VirtualWithdrawApi.class).placeWithdraw(((Integer) obj).intValue());
    }
}
