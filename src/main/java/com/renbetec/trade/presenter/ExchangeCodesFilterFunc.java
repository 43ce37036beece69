package com.renbetec.trade.presenter;

import com.renbetec.entity.ExchangeCodes;

import java.util.Set;

import rx.functions.Func1;

/**
 * Binds one code set to TradePresenter.isCodeAllowed. Each emitted item must be an ExchangeCodes.
 */
final class ExchangeCodesFilterFunc implements Func1 {
    private final Set codes;

    private ExchangeCodesFilterFunc(Set codes) {
        this.codes = codes;
    }

    public static Func1 create(Set codes) {
        return new ExchangeCodesFilterFunc(codes);
    }

    @Override
    public Object call(Object code) {
        return TradePresenter.isCodeAllowed(codes, (ExchangeCodes) code);
    }
}
