package com.renbetec.homemarket.exchange;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func2;

/**
 * Stateless shared Func2 that sorts ExchangeCodes through PriceAlertPresenter.compareCodes. Both
 * arguments must be ExchangeCodes.
 */
final class CodeComparator implements Func2 {
    private static final CodeComparator INSTANCE = new CodeComparator();
    private CodeComparator() {}

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2) {
        return PriceAlertPresenter.compareCodes((ExchangeCodes) o, (ExchangeCodes) o2);
    }
}
