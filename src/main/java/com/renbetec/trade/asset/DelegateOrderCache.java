/*
 * Caches the user's open delegate orders per symbol, page start and size, and builds the
 * Observable that serves them. loadOrders waits while another load is in flight and computes a
 * key. It drops the cached list once its time limit has passed, then concatenates that list with a
 * network request and keeps the first accepted item. The network branch writes back through
 * OrderCacheAction into cacheOrders, which records the store time and sets the limit that
 * isExpired checks. The maps are guarded by this instance's monitor, and the loading flag is
 * paired with a separate lock.
 */
package com.renbetec.trade.asset;

import android.text.TextUtils;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.constants.ApiUrls;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.order.api.OrderApi;
import com.renbetec.order.bean.OrderBean;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public class DelegateOrderCache {
    private static DelegateOrderCache instance = new DelegateOrderCache();
    /**
     * Time limit in milliseconds for each cache key; getExpiry reports a key that is absent here
     * as -1.
     */
    private Map<String, Long> expiryMillis;
    /**
     * Wall-clock time in milliseconds when each key's list was last stored.
     */
    private Map<String, Long> storedAt;
    private Map<String, List<DelegateOrderEntity>> orders;
    /**
     * True from the loading subscriber's onStart until its onFinish; other loadOrders callers
     * block on lock while it is set.
     */
    private AtomicBoolean loading;
    private Object lock;

    private DelegateOrderCache() {
        this.expiryMillis = new HashMap<String, Long>();
        this.storedAt = new HashMap<String, Long>();
        this.orders = new HashMap<String, List<DelegateOrderEntity>>();
        this.lock = new Object();
        this.loading = new AtomicBoolean(false);
    }

    public static DelegateOrderCache getInstance() {
        return DelegateOrderCache.instance;
    }

    /**
     * Returns a ReplaySubject, so the request starts here on an io thread and a caller that
     * subscribes later still receives the list. When the user is not logged in or symbolId is
     * empty, it returns an Observable of a single null instead.
     */
    public Observable<List<DelegateOrderEntity>> loadOrders(final TradeType type,
                                                            final String symbolId, final String from, final int size, final boolean ignoreCache) {
        if (this.canQuery(symbolId)) {
            // waits until a request already in flight has finished
            if (this.loading.get()) {
                // The flag is checked once under the lock; an interrupt is only logged, and
                // loading continues with the cache lookup.
                try {
                    synchronized (this.lock) {
                        if (this.loading.get()) {
                            this.lock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    AppLogger.logError(e);
                }
            }
            // Example: symbolId "abc", from "" and size 1 give the key "abc1".
            final String keyString = this.buildCacheKey(symbolId, from, size);
            this.initExpiry(from, size, keyString);
            // Removing drops only the list; the store time and the limit stay until the next
            // cacheOrders overwrites them.
            if (this.isExpired(keyString)) {
                this.removeCache(keyString);
            }
            List<DelegateOrderEntity> orderEntities;
            // ignoreCache forces a null first item, so the choice falls to the network source.
            if (ignoreCache) {
                orderEntities = null;
            } else {
                synchronized (this) {
                    orderEntities = this.orders.get(keyString);
                }
            }
            // Defaults used when ExchangeCodesManager does not know the symbol: coin type 0 and an
            // empty market.
            int coinType = 0;
            String market = "";
            if (ExchangeCodesManager.getInstance().findByCode(symbolId) != null) {
                coinType = ExchangeCodesManager.getInstance().findByCode(symbolId).getCoinType();
                market = ExchangeCodesManager.getInstance().findByCode(symbolId).getCurrency();
            }
            // Legacy endpoint, used when SymbolUtils.isBtcLtcPair is true. size is sent as the
            // page number p with a fixed page size of 10, and every order gets the trade type
            // before the list is cached under keyString.
            final Observable<List<DelegateOrderEntity>> loadOld = RetrofitFactory.createOld(OrderApi.class)
                    .getCurrentOrders(ApiUrls.CURRENT_ORDERS, RequestBuilder.create().param("token", AccountHelper.getInstance().getToken()).param("uid", AccountHelper.getInstance().getUid()).param("coin_type", coinType).param("p", size).param("ps", 10).param("last_id", "0").param("market", market).param("userAgent", "M:sampleapp:phone:android").param("version", 231).param("deviceId", DeviceInfo.getDeviceId()).param("lang", ToastUtils.getLang()).build()).compose(RetrofitFactory.intStatusTransformer()).flatMap(CurrentOrderFlattener.getInstance()).map(DelegateOrderTypeMapper.create(type)).toList().observeOn(Schedulers.io()).doOnNext(OrderCacheAction.create(this, size, keyString));
            // Newer endpoint: pages by the from id with a fixed size of 10 and asks only for
            // submitted or partially filled limit orders. Each order passes through
            // TradeTypeOrderFilter before the list is cached.
            final Observable<List<DelegateOrderEntity>> loadNew = RetrofitFactory.create(type, OrderApi.class)
                    .getOrders(RequestBuilder.create().param("from", from).param("symbol", symbolId).param("direct", "next").param("types", "sell-limit,buy-limit").param("size", 10).param("states", "submitted,partial-filled").build()).compose(RetrofitFactory.stringStatusTransformer()).flatMap(OrderListFlattener.getInstance()).map(TradeTypeOrderFilter.of(type)).toList().observeOn(Schedulers.io()).doOnNext(OrderCacheAction.create(this, size, keyString));
            final BaseSubscriber<Object> loadingSubscriber = new BaseSubscriber<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DelegateOrderCache.this.loading.set(true);
                }

                @Override
                public void onFinish() {
                    DelegateOrderCache.this.loading.set(false);
                    synchronized (DelegateOrderCache.this.lock) {
                        DelegateOrderCache.this.lock.notifyAll();
                    }
                    super.onFinish();
                }
            };
            // The ReplaySubject lets the caller subscribe later and still get the result.
            // loadingSubscriber drives the loading flag and wakes waiting callers.
            final ReplaySubject replaySubject = ReplaySubject.create();
            // Subscribing before the source runs sets loading to true at once, so a concurrent
            // loadOrders call blocks until this load finishes.
            replaySubject.subscribe(loadingSubscriber);
            // concat subscribes to the network source only after the one-item cached source
            // completes, and takeFirst stops after the first item NotNullAssetFilter accepts. So
            // when the cached list is accepted, no request is made.
            Observable.concat(Observable.just(orderEntities), (SymbolUtils.isBtcLtcPair(symbolId) ? loadOld : loadNew)).takeFirst(NotNullAssetFilter.getInstance()).subscribeOn(Schedulers.io()).subscribe(replaySubject);
            return replaySubject;
        }
        return Observable.just(null);
    }

    /**
     * Stores only the first page (size 1) and only a non-null list. A non-empty list stays fresh
     * for 3000 ms and an empty one for 30000 ms. Example: two orders stored at time t; a lookup at
     * t+3500 finds 3500 > 3000 and drops them.
     */
    synchronized void cacheOrders(final int size, final String key, final List list) {
        if (list != null && size == 1) {
            this.storedAt.put(key, System.currentTimeMillis());
            this.orders.put(key, list);
            this.setExpiry(key, (list.size() > 0) ? 3000L : 30000L);
        }
    }

    static DelegateOrderEntity toDelegateOrder(TradeType type, OrderBean bean) {
        DelegateOrderEntity entity = bean.transToDelegateOrderEntity();
        entity.setTradeType(type);
        return entity;
    }

    /**
     * Any non-null list, even an empty one, gives true.
     */
    static Boolean isNotNull(List list) {
        return list != null;
    }

    protected boolean canQuery(final String symbolId) {
        return AccountHelper.getInstance().isLoggedIn() && !TextUtils.isEmpty(symbolId);
    }

    /**
     * Plain concatenation with no separator between the parts.
     */
    protected String buildCacheKey(final String symbolId, final String from, final int size) {
        return symbolId + from + size;
    }

    /**
     * Sets a limit only for a key that has none yet. The first page (size 1) or an empty from gets
     * 30000 ms; any other page gets 0 ms, so its stored list expires once a millisecond has
     * passed.
     */
    protected synchronized void initExpiry(final String from, final int size, final String key) {
        if (this.getExpiry(key) < 0L) {
            final Long expiry = (size == 1 || TextUtils.isEmpty(from)) ? 30000L : 0L;
            this.setExpiry(key, expiry);
        }
    }

    protected synchronized void setExpiry(final String key, final Long value) {
        this.expiryMillis.put(key, value);
    }

    protected synchronized long getExpiry(final String key) {
        long expiry;
        if (this.expiryMillis.containsKey(key)) {
            expiry = this.expiryMillis.get(key);
        } else {
            expiry = -1L;
        }
        return expiry;
    }

    /**
     * Expired when the key has no limit, was never stored, or its age exceeds the limit; a key
     * that was never stored therefore always counts as expired.
     */
    protected synchronized boolean isExpired(final String key) {
        return !this.expiryMillis.containsKey(key) || !this.storedAt.containsKey(key) || System.currentTimeMillis() - this.storedAt.get(key) > this.expiryMillis.get(key);
    }

    /**
     * Only the list is dropped; store times and limits are kept.
     */
    public synchronized void removeCache(final String key) {
        this.orders.remove(key);
    }

    public synchronized void clearCache() {
        this.orders.clear();
    }
}
