/*
 * Combiner bound to one symbol: call passes the margin map and the cash map, with that symbol, to
 * AssetManager.access$5700 and returns the helper's map.
 */
package com.renbetec.trade.asset;

import java.util.Map;

import rx.functions.Func2;

final class SymbolMergeFunc implements Func2<Map, Map, Map> {
    private final String symbol;

    private SymbolMergeFunc(String symbol) {
        this.symbol = symbol;
    }

    public static Func2<Map, Map, Map> create(String symbol) {
        return new SymbolMergeFunc(symbol);
    }

    public Map call(Map marginMap, Map cashMap) {
        return AssetManager.access$5700(symbol, marginMap, cashMap);
    }
}
