package com.renbetec.trade.presenter;

import java.util.List;

import rx.functions.Func1;

/**
 * Holds no state, so one shared instance serves every stream that flattens code lists through
 * TradePresenter.flattenCodeList.
 */
final class ListMapFunc implements Func1 {
    private static final ListMapFunc INSTANCE = new ListMapFunc();

    private ListMapFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object codes) {
        return TradePresenter.flattenCodeList((List) codes);
    }
}
