/*
 * Side-effect action for account query results: each emitted result is stored through
 * AssetManager.cacheAccount under the trade type fixed at creation, and create builds one instance
 * per trade type.
 */
package com.renbetec.trade.asset;

import com.renbetec.account.entity.AccountQueryData;
import com.renbetec.trade.bean.TradeType;

import rx.functions.Action1;

final class AccountAction implements Action1<AccountQueryData> {
    private final AssetManager assetManager;
    private final TradeType tradeType;

    private AccountAction(AssetManager assetManager, TradeType tradeType) {
        this.assetManager = assetManager;
        this.tradeType = tradeType;
    }

    public static Action1<AccountQueryData> create(AssetManager assetManager, TradeType tradeType) {
        return new AccountAction(assetManager, tradeType);
    }

    public void call(AccountQueryData accountQueryData) {
        assetManager.cacheAccount(tradeType, accountQueryData);
    }
}
