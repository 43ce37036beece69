/*
 * Supplies an ArrayMap, a compact map suited to few entries; a new one per call gives every
 * collect run its own accumulator instead of a shared one.
 */
package com.renbetec.trade.asset;

import android.support.v4.util.ArrayMap;

import java.util.Map;

import rx.functions.Func0;

/**
 * Map factory; each call returns a new empty map.
 */
final class SubaccountSupplier implements Func0<Map> {
    private static final SubaccountSupplier INSTANCE = new SubaccountSupplier();

    private SubaccountSupplier() {
    }

    public static Func0<Map> getInstance() {
        return INSTANCE;
    }

    public Map call() {
        return new ArrayMap();
    }
}
