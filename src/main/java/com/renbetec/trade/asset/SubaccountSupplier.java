package com.renbetec.trade.asset;

import java.util.Map;

import rx.functions.Func0;

/**
 * Map factory; each call returns whatever map AssetManager hands out.
 */
final class SubaccountSupplier implements Func0<Map> {
    private static final SubaccountSupplier INSTANCE = new SubaccountSupplier();

    private SubaccountSupplier() {
    }

    public static Func0<Map> getInstance() {
        return INSTANCE;
    }

    public Map call() {
        return AssetManager.access$5300();
    }
}
