/*
 * The result is typed as Object, so whatever AssetManager.toAssetDisplays builds passes downstream
 * untyped and later steps must cast it; the single INSTANCE is reused because the mapper keeps no
 * fields.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.UserAsset;

import rx.functions.Func1;

/**
 * Stateless shared mapper; the conversion is done entirely by AssetManager.toAssetDisplays.
 */
final class AssetMapFunc implements Func1<UserAsset, Object> {
    private static final AssetMapFunc INSTANCE = new AssetMapFunc();

    private AssetMapFunc() {
    }

    public static Func1<UserAsset, Object> getInstance() {
        return INSTANCE;
    }

    public Object call(UserAsset userAsset) {
        return AssetManager.toAssetDisplays(userAsset);
    }
}
