/*
 * Rx Func2 combiner that casts its first input to UserAsset and its second to BalanceQueryData,
 * then returns the presenter's zipBalances result for that pair; feeding the sources in the other
 * order makes both casts throw ClassCastException.
 */
package com.renbetec.account.presenter;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func2;

final class AssetAccountUserFunc implements Func2 {

    private final AssetAccountChangePresenter presenter;

    private AssetAccountUserFunc(AssetAccountChangePresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(AssetAccountChangePresenter presenter) { return new AssetAccountUserFunc(presenter); }

    @Override
    public Object call(Object first, Object second) { return this.presenter.zipBalances((UserAsset)first, (BalanceQueryData)second); }
}
