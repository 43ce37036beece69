package com.renbetec.trade.asset;

import java.util.List;

import rx.functions.Func1;

/**
 * A stateless filter shared as one instance. The list check is left to DelegateOrderCache.isNotNull.
 */
final class NotNullAssetFilter implements Func1 {

    private static final NotNullAssetFilter INSTANCE = new NotNullAssetFilter();

    private NotNullAssetFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object list) {
        return DelegateOrderCache.isNotNull((List) list);
    }
}
