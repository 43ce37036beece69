package com.renbetec.homemarket.exchange;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * A single shared instance turns each List into an Observable of its items, since it keeps no
 * state.
 */
final class ListCodesMapper implements Func1
{
    private static final ListCodesMapper INSTANCE = new ListCodesMapper();

    private ListCodesMapper()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    public Object call(Object codeListObj)
    {
        return Observable.from((List)codeListObj);
    }
}
