/*
 * Lets a poll response through only when it is non-null and carries a non-null list with at least
 * one item. The ResponseListFunc that follows in pollSymbols therefore always gets a list.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.homemarket.bean.ExchangeResponse;

import rx.functions.Func1;

final class NonEmptyResponseFilter implements Func1
{
    private static final NonEmptyResponseFilter INSTANCE = new NonEmptyResponseFilter();

    private NonEmptyResponseFilter()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    public Object call(Object exchangeResponseObj)
    {
        ExchangeResponse response = (ExchangeResponse)exchangeResponseObj;
        return response != null && response.getList() != null && response.getList().size() > 0;
    }
}
