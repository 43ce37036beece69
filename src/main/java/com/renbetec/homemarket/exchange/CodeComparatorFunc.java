package com.renbetec.homemarket.exchange;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func2;

/**
 * Orders two ExchangeCodes by their compareTo. A single shared instance is used since it keeps no
 * state.
 */
final class CodeComparatorFunc implements Func2
{
    private static final CodeComparatorFunc INSTANCE = new CodeComparatorFunc();

    private CodeComparatorFunc()
    {
    }

    public static Func2 getInstance()
    {
        return INSTANCE;
    }

    public Object call(Object first, Object second)
    {
        return ((ExchangeCodes)first).compareTo((ExchangeCodes)second);
    }
}
