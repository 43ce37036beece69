/*
 * One shared instance because the check keeps no state; a null UserAsset yields false, and every
 * other asset yields true whatever its contents.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

/**
 * Stateless predicate over one asset; it accepts non-null assets.
 */
final class AssetFunc implements Func1<UserAsset, Boolean> {
    private static final AssetFunc INSTANCE = new AssetFunc();

    private AssetFunc() {
    }

    public static Func1<UserAsset, Boolean> getInstance() {
        return INSTANCE;
    }

    public Boolean call(UserAsset userAsset) {
        return userAsset != null;
    }
}
