/*
 * OnSubscribe source for UserAsset: each subscription calls AssetManager.emitCachedAccount with
 * the trade type and account id fixed at creation plus that subscriber, so that method decides
 * what is emitted and when the stream ends; the work runs anew for every subscriber.
 */
package com.renbetec.trade.asset;

import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAsset;

import rx.Observable;
import rx.Subscriber;

final class QueryOnSubscribe implements Observable.OnSubscribe<UserAsset> {
    private final AssetManager assetManager;
    private final TradeType tradeType;
    private final String accountId;

    private QueryOnSubscribe(AssetManager assetManager, TradeType tradeType, String accountId) {
        this.assetManager = assetManager;
        this.tradeType = tradeType;
        this.accountId = accountId;
    }

    public static Observable.OnSubscribe<UserAsset> create(AssetManager assetManager, TradeType tradeType, String accountId) {
        return new QueryOnSubscribe(assetManager, tradeType, accountId);
    }

    public void call(Subscriber<? super UserAsset> subscriber) {
        assetManager.emitCachedAccount(tradeType, accountId, subscriber);
    }
}
