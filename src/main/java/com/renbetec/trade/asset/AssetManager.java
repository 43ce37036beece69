/*
 * Caches and fetches a user's account ids, spot balances and whole-asset snapshots as Rx
 * observables, then reshapes them into nested display maps and summed totals. Balance lookups
 * chain on the account-id lookup for the "spot" account. Asset summaries zip those displays with
 * either the user asset itself or a fetched price index. Every caller shares one set of caches
 * through the singleton, and `clear` empties them all, so later cached calls go back to the
 * network.
 */
package com.renbetec.trade.asset;

import android.support.v4.util.ArrayMap;

import com.renbetec.account.api.AccountApi;
import com.renbetec.account.entity.AccountQueryData;
import com.renbetec.account.entity.AssetBalance;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.account.entity.SubaccountQueryData;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.index.api.IndexApi;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class AssetManager {

    /**
     * Eager singleton, so account, balance and user-asset caches are shared by every caller.
     */
    private static AssetManager INSTANCE = new AssetManager();
    //account cache
    private Map<String, AccountQueryData> accountCache;
    //balance cache
    private Map<String, BalanceQueryData> balanceCache;

    //cache fields
    private UserAsset cnyAsset;
    /**
     * One slot for every market other than "cny", so two such markets overwrite each other here.
     */
    private UserAsset otherAsset;

    private AssetManager() {
        accountCache = new HashMap<>();
        balanceCache = new HashMap<>();

        cnyAsset = null;
        otherAsset = null;
    }

    public static AssetManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the id of the account of the given type, taken from the cache first and fetched otherwise.
     * @param type trade type
     *
     * @param accountType type name of the account, like "spot"
     */
    public Observable<Integer> observeAccountId(TradeType type, String accountType) {
        // concat subscribes to the cache source first. A non-null cached account ends takeFirst
        // before the request source is ever subscribed. A null cache value is skipped, and the
        // network list is then streamed instead, with every account cached (not only the wanted
        // type) before filtering. If no account matches, the stream completes without emitting an
        // id.
        return Observable.concat(
                Observable.<AccountQueryData>create(
                        subscriber -> emitCachedAccount(type, accountType, subscriber)
                ),
                RetrofitFactory.create(type, AccountApi.class)
                        .getAccounts().
                        compose(RetrofitFactory.<List<AccountQueryData>>stringStatusTransformer())
                        .flatMap(list -> Observable.from(list))
                        .doOnNext(data -> cacheAccount(type, data))
                        .filter(data -> data.getType().equals(accountType)))
                .takeFirst(data -> data != null)
                .map(data -> data.getId());
    }

    /**
     * Always emits exactly one value, which is null on a cache miss, then completes; takeFirst in
     * `observeAccountId` is what drops the null.
     */
    void emitCachedAccount(TradeType type, String accountType, Subscriber subscriber) {
        subscriber.onStart();
        subscriber.onNext(accountCache.get(type + accountType));
        subscriber.onCompleted();
    }

    /**
     * cache the account type data
     */
    void cacheAccount(TradeType type, AccountQueryData data) {
        // Key is the type's string form joined to the account type name, the same format
        // `emitCachedAccount` reads, so any account type seen in one fetch is served from cache
        // later.
        accountCache.put(type + data.getType(), data);
    }

    public Observable<BalanceQueryData> observeBalance(TradeType type, boolean useCache) {
        // The balance request needs an account id, so it always resolves the "spot" account first
        // and then fetches by that id; each result refreshes the cache keyed by `type.name()`.
        Observable<BalanceQueryData> balanceObservable = observeAccountId(type, "spot")
                .flatMap(accountId -> RetrofitFactory.create(type, AccountApi.class).getBalance(accountId.intValue()))
                .compose(RetrofitFactory.<BalanceQueryData>stringStatusTransformer())
                .doOnNext(data -> cacheBalance(type, data));
        // `Observable.just` reads the cache when this method is called, not at subscription, so a
        // value cached in between is not seen. Without `useCache` the request always runs and
        // still updates the cache.
        return useCache ? Observable.concat(
                Observable.just(balanceCache.get(type.name())),
                balanceObservable)
                .takeFirst(data -> data != null) : balanceObservable;
    }

    void cacheBalance(TradeType type, BalanceQueryData balanceQueryData) {
        balanceCache.put(type.name(), balanceQueryData);
    }

    /**
     * Get the asset of the user in the given market
     * @param market market name, like "cny"
     */
    public Observable<UserAsset> observeUserAsset(boolean useCache, String market) {
        // Token and uid are read once here, when the observable is built, not at subscription.
        Map<String, Object> map = RequestBuilder.create()
                .put("token", AccountHelper.getInstance().getToken())
                .put("uid", AccountHelper.getInstance().getUid())
                .put("market", market)
                .put("userAgent", "M:huobiapp:phone:android")
                .put("version", 231)
                .put("deviceId", DeviceInfo.getDeviceId())
                .put("lang", ToastUtils.getLanguage())
                .build();
        Observable<UserAsset> fetchOb = RetrofitFactory.createOld(AccountApi.class)
                .postForm(ApiUrls.USER_ASSET, map)
                .compose(RetrofitFactory.<UserAsset>intStatusTransformer())
                .doOnNext(asset -> cacheUserAsset(market, asset));
        // As in `observeBalance`, the cached value is taken at call time; market must be non-null
        // because `market.equals` is called on it.
        return useCache ? Observable.concat(
                Observable.just(market.equals("cny") ? cnyAsset : otherAsset),
                fetchOb)
                .takeFirst(asset -> asset != null) : fetchOb;
    }

    void cacheUserAsset(String market, UserAsset data) {
        // The literal comes first, so a null market lands in the `otherAsset` slot.
        if ("cny".equals(market)) {
            cnyAsset = data;
        } else {
            otherAsset = data;
        }
    }

    public Observable<Map<String, String>> observeTradeAmounts(TradeType type, boolean useCache, String symbol) {
        // Picks the "trade" group. For BTC/LTC pairs it holds available amounts keyed cny, btc and
        // ltc. Otherwise it is the balances of the sub-account whose type is "trade", which is
        // null if no balance has that type.
        return observeAssetDisplays(
                type,
                useCache,
                SymbolUtils.isBtcLtcPair(symbol)).map(displays -> displays.get("trade"));
    }

    /**
     * Get the asset related info according to trade type
     *
     * ps: assets of each account
     */
    public Observable<Map<String, Map<String, String>>> observeAssetDisplays(TradeType type, boolean useCache, boolean useBtcLtc) {
        Observable<Map<String, Map<String, String>>> observable;
        if (useBtcLtc) {
            // The BTC/LTC path always uses the "cny" market asset and ignores `type`.
            observable = observeUserAsset(useCache, "cny").map(AssetManager::toAssetDisplays);
        } else {
            // The currency allowlist is read from resources on each call; BITEX and other trade
            // types use different arrays.
            HashSet<String> currencies = type == TradeType.BITEX
                    ? new HashSet<>(Arrays.asList(HuobiApplication.getInstance().getResources().getStringArray(R.array.bitex_trade_currencies)))
                    : new HashSet<>(Arrays.asList(HuobiApplication.getInstance().getResources().getStringArray(R.array.trade_currencies)));
            // collect emits one map only after the whole balance list completes; an empty or fully
            // filtered list yields an empty map.
            observable = observeBalance(type, useCache)
                    .flatMap(data -> Observable.from(data.getList()))
                    .filter(data -> currencies.contains(data.getCurrency()))
                    .collect(() -> new ArrayMap<>(),
                            AssetManager::collectSubaccount);
        }
        return observable;
    }

    static Map<String, Map<String, String>> toAssetDisplays(UserAsset asset) {
        // Always builds the same three groups, trade, frozen and loan, each holding cny, btc and
        // ltc display strings.
        Map<String, Map<String, String>> map = new ArrayMap<>();
        Map<String, String> trade = new ArrayMap<>();
        trade.put("cny", asset.getAvailable_display());
        trade.put("btc", asset.getAvailable_btc_display());
        trade.put("ltc", asset.getAvailable_ltc_display());
        map.put("trade", trade);
        Map<String, String> frozen = new ArrayMap<>();
        frozen.put("cny", asset.getFrozen_display());
        frozen.put("btc", asset.getFrozen_btc_display());
        frozen.put("ltc", asset.getFrozen_ltc_display());
        map.put("frozen", frozen);
        Map<String, String> loan = new ArrayMap<>();
        loan.put("cny", asset.getLoan_display());
        loan.put("btc", asset.getLoan_btc_display());
        loan.put("ltc", asset.getLoan_ltc_display());
        map.put("loan", loan);
        return map;
    }

    //groups the balances by account type, then by currency
    static void collectSubaccount(Map<String, Map<String, String>> map, SubaccountQueryData data) {
        // The first balance of a type creates its inner map. For example (trade, btc, "1.5"),
        // (frozen, btc, "0.2"), (trade, cny, "100") gives {trade:{btc:1.5, cny:100},
        // frozen:{btc:0.2}}. A repeated type and currency pair overwrites the earlier value.
        if (!map.containsKey(data.getType())) {
            map.put(data.getType(), new ArrayMap<>());
        }
        map.get(data.getType()).put(data.getCurrency(), data.getBalance());
    }

    /**
     * observe asset summary
     */
    public Observable<AssetBalance> observeAssetSummary(TradeType type, boolean useBtcLtc, boolean useCache) {
        Observable<AssetBalance> observable;
        // Totals come straight from the asset's own total and net fields. A non-numeric string
        // makes `Double.valueOf` throw inside the zip function, which surfaces as onError.
        if (useBtcLtc) {
            //combine observables
            observable = Observable.zip(observeAssetDisplays(type, useCache, useBtcLtc),
                    observeUserAsset(useCache, "cny"),
                    (displays, asset) -> new AssetBalance(Double.valueOf(asset.getTotal()),
                            Double.valueOf(asset.getNet_asset()), displays));
        } else {
            //index symbols and quote asset
            String symbols;
            String quoteAsset;
            // BITEX sums are valued in cny using the BITEX index codes; other types are valued in
            // btc using the default codes. Prices are always requested with currency2 "cny".
            if (type.equals(TradeType.BITEX)){
                symbols = ToastUtils.join(HuobiApplication.getInstance().getResources()
                        .getStringArray(R.array.bitex_index_codes), ",");
                quoteAsset = "cny";
            } else {
                symbols = ToastUtils.join(HuobiApplication.getInstance().getResources()
                        .getStringArray(R.array.index_codes),",");
                quoteAsset = "btc";
            }

            Map<String, Object> indexReqMap = RequestBuilder.create()
                    .put("currency2", "cny")
                    .put("codes", symbols)
                    .put("userAgent", "M:huobiapp:phone:android")
                    .put("version", 231)
                    .put("deviceId", DeviceInfo.getDeviceId())
                    .put("lang", ToastUtils.getLanguage())
                    .build();
            Observable<Map<String, Exchange>> indexObservable = RetrofitFactory
                    .createOld(IndexApi.class)
                    .getExchangeList(ApiUrls.EXCHANGE_LIST, indexReqMap)
                    .compose(RetrofitFactory.<ExchangeResponse>intStatusTransformer())
                    .map(AssetManager::toExchangeMap);

            // zip waits for one display map and one price map and emits a single `AssetBalance`
            // from the pair.
            observable = Observable.zip(observeAssetDisplays(type, useCache, false),
                    indexObservable, (displays, exchanges) -> sumAssets(quoteAsset, displays, exchanges));
        }
        return observable;
    }

    static Map<String, Exchange> toExchangeMap(ExchangeResponse response) {
        Map<String, Exchange> map = new ArrayMap<>();
        // Keys are coin prefixes of the index codes; if two codes share a prefix, the later entry
        // replaces the earlier one.
        for (Exchange exchange : response.getList()) {
            map.put(SymbolUtils.extractCoinPrefix(exchange.getCode()), exchange);
        }
        return map;
    }

    /**
     * Values every balance in the quote asset; loan balances count for the total only.
     */
    private static AssetBalance sumAssets(String quoteAsset, Map<String, Map<String, String>> displays,
                                          Map<String, Exchange> exchanges) {
        // Example with quote "btc", displays {trade:{btc:"1", eth:"10"}, loan:{btc:"0.5"}} and an
        // eth price of "0.05": trade btc adds 1 to both totals, eth adds 0.5 to both, loan btc
        // adds 0.5 to total only. The result is total 2.0 and net 1.5.
        double netAsset = 0.0;
        double totalAsset = 0.0;
        for (Map.Entry<String, Map<String, String>> entry : displays.entrySet()) {
            for (Map.Entry<String, String> balance : entry.getValue().entrySet()) {
                // Quote-currency balances count at face value, matched case-insensitively;
                // continue keeps them from also being priced if the quote symbol appears in the
                // price map.
                if (balance.getKey().equalsIgnoreCase(quoteAsset)) {
                    totalAsset += Double.valueOf(balance.getValue());
                    if (!entry.getKey().equals("loan")) {
                        netAsset += Double.valueOf(balance.getValue());
                    }
                    continue;
                }
                // Other currencies match price keys case-sensitively; a currency with no price
                // adds nothing to either sum.
                if (exchanges.containsKey(balance.getKey())) {
                    double price = Double.valueOf(exchanges.get(balance.getKey()).getCprice());
                    totalAsset += Double.valueOf(balance.getValue()) * price;
                }
                if (!entry.getKey().equals("loan") && exchanges.containsKey(balance.getKey())) {
                    netAsset += Double.valueOf(exchanges.get(balance.getKey()).getCprice())
                            * Double.valueOf(balance.getValue());
                }
            }
        }
        return new AssetBalance(totalAsset, netAsset, displays);
    }

    /**
     * Clear assets cache
     */
    public void clear() {
        // Resets all four caches, so the next cached request of each kind goes to the network.
        cnyAsset = null;
        otherAsset = null;
        accountCache.clear();
        balanceCache.clear();
    }
}
