/*
 * Stateless Rx Func2 shared as one singleton: it casts its inputs and returns a two-element list
 * whose index 0 is the UserAsset's available display value and index 1 the BalanceQueryData
 * available balance for cny.
 */
package com.renbetec.account.presenter;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.trade.bean.UserAsset;

import java.util.Arrays;

import rx.functions.Func2;

final class UserAssetBalanceFunc implements Func2 {

    private static final UserAssetBalanceFunc INSTANCE = new UserAssetBalanceFunc();

    private UserAssetBalanceFunc() {
    }

    public static Func2 getInstance() { return INSTANCE; }

    @Override
    public Object call(Object first, Object second) {
        return Arrays.asList(((UserAsset) first).getAvailable_display(), ((BalanceQueryData) second).getAvailableBalance("cny"));
    }
}
