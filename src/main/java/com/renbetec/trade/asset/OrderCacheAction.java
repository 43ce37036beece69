/*
 * Action bound to a DelegateOrderCache, a page number and a cache key. Each emitted value is cast
 * to List and passed to cacheOrders, which keeps it only when the page is 1.
 */
package com.renbetec.trade.asset;

import java.util.List;

import rx.functions.Action1;

final class OrderCacheAction implements Action1 {
    private final DelegateOrderCache cache;
    private final int page;
    private final String key;

    private OrderCacheAction(DelegateOrderCache cache, int page, String key) {
        this.cache = cache;
        this.page = page;
        this.key = key;
    }

    public static Action1 create(DelegateOrderCache cache, int page, String key) {
        return new OrderCacheAction(cache, page, key);
    }

    @Override
    public void call(Object value) {
        cache.cacheOrders(page, key, (List) value);
    }

}
