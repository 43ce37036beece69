/*
 * Maps each ExchangeCodes to its getCode value through one shared stateless instance.
 * CodeNamesTransformer uses it before joining the codes.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func1;

final class CodeStringFunc implements Func1
{
    private static final CodeStringFunc INSTANCE = new CodeStringFunc();

    private CodeStringFunc()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    public Object call(Object beanObj)
    {
        return ((ExchangeCodes)beanObj).getCode();
    }
}
