/*
 * Supplies getCode as the key for distinct in CodeNamesTransformer, so two ExchangeCodes with the
 * same code count as one.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func1;

final class DistinctCodeKeyFunc implements Func1
{
    private static final DistinctCodeKeyFunc INSTANCE = new DistinctCodeKeyFunc();

    private DistinctCodeKeyFunc()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    public Object call(Object beanObj)
    {
        return ((ExchangeCodes) beanObj).getCode();
    }
}
