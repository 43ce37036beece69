/*
 * Shared stateless reducer step: call combines the accumulated map with one UserAsset through
 * AssetManager.access$5500 and returns that helper's map as the next accumulator.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.UserAsset;

import java.util.Map;

import rx.functions.Func2;

final class AssetCollectFunc implements Func2<Map, UserAsset, Map> {
    private static final AssetCollectFunc INSTANCE = new AssetCollectFunc();

    private AssetCollectFunc() {
    }

    public static Func2<Map, UserAsset, Map> getInstance() {
        return INSTANCE;
    }

    public Map call(Map map, UserAsset asset) {
        return AssetManager.access$5500(map, asset);
    }
}
