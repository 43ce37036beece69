/*
 * Shared stateless mapper that turns an exchange response into whatever AssetManager.toExchangeMap
 * builds, typed as Object; it keeps no fields, so one INSTANCE serves every subscription.
 */
package com.renbetec.trade.asset;

import com.renbetec.homemarket.bean.ExchangeResponse;

import rx.functions.Func1;

final class ExchangeMapFunc implements Func1<ExchangeResponse, Object> {
    private static final ExchangeMapFunc INSTANCE = new ExchangeMapFunc();

    private ExchangeMapFunc() {
    }

    public static Func1<ExchangeResponse, Object> getInstance() {
        return INSTANCE;
    }

    public Object call(ExchangeResponse exchangeResponse) {
        return AssetManager.toExchangeMap(exchangeResponse);
    }
}
