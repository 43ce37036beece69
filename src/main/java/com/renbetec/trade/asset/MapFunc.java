package com.renbetec.trade.asset;

import java.util.Map;

import rx.functions.Func1;

/**
 * Shared stateless mapper from a raw Map; it picks the "trade" group of the balances.
 */
final class MapFunc implements Func1<Map, Object> {
    private static final MapFunc INSTANCE = new MapFunc();

    private MapFunc() {
    }

    public static Func1<Map, Object> getInstance() {
        return INSTANCE;
    }

    public Object call(Map assets) {
        return assets.get("trade");
    }
}
