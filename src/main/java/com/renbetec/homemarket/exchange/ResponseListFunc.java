/*
 * Maps each ExchangeResponse to its getList, turning the filtered poll responses in
 * ExchangeListPresenter.pollSymbols into Exchange lists.
 */
package com.renbetec.homemarket.exchange;

import com.renbetec.homemarket.bean.ExchangeResponse;

import rx.functions.Func1;

final class ResponseListFunc implements Func1
{
    private static final ResponseListFunc INSTANCE = new ResponseListFunc();

    private ResponseListFunc()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    public Object call(Object exchangeResponseObj)
    {
        return ((ExchangeResponse)exchangeResponseObj).getList();
    }
}
