/*
 * Rx Func2 combiner that casts both inputs to BalanceQueryData and returns whatever the
 * presenter's zipBitexBalances builds from them, keeping argument order; Func2 is the combiner
 * shape Rx operators such as zip accept.
 */
package com.renbetec.account.presenter;

import com.renbetec.account.entity.BalanceQueryData;

import rx.functions.Func2;

final class AssetAccountChangeFunc implements Func2 {

    private final AssetAccountChangePresenter presenter;

    private AssetAccountChangeFunc(AssetAccountChangePresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(AssetAccountChangePresenter presenter) { return new AssetAccountChangeFunc(presenter); }

    @Override
    public Object call(Object first, Object second) { return this.presenter.zipBitexBalances((BalanceQueryData)first, (BalanceQueryData)second); }
}
