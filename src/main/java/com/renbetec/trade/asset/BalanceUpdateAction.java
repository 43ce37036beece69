/*
 * RxJava action bound to one AssetManager and one TradeType. Each emitted BalanceQueryData is
 * passed to the owner's cacheBalance under that trade type. A new instance comes from create for
 * each owner and type pair, because both are fixed at construction.
 */
package com.renbetec.trade.asset;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.trade.bean.TradeType;

import rx.functions.Action1;

final class BalanceUpdateAction implements Action1 {
    private final AssetManager owner;
    private final TradeType tradeType;

    private BalanceUpdateAction(AssetManager owner, TradeType tradeType) {
        this.owner = owner;
        this.tradeType = tradeType;
    }

    public static Action1 create(AssetManager owner, TradeType tradeType) {
        return new BalanceUpdateAction(owner, tradeType);
    }

    @Override
    public void call(Object value) {
        owner.cacheBalance(tradeType, (BalanceQueryData) value);
    }

}
