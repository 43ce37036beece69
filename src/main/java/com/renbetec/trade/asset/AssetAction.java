/*
 * Side-effect action that stores each emitted UserAsset through AssetManager.cacheUserAsset under
 * the key fixed at creation; create builds one instance per key.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.UserAsset;

import rx.functions.Action1;

final class AssetAction implements Action1<UserAsset> {
    private final AssetManager assetManager;
    private final String key;

    private AssetAction(AssetManager assetManager, String key) {
        this.assetManager = assetManager;
        this.key = key;
    }

    public static Action1<UserAsset> create(AssetManager assetManager, String key) {
        return new AssetAction(assetManager, key);
    }

    public void call(UserAsset userAsset) {
        assetManager.cacheUserAsset(key, userAsset);
    }
}
