package com.renbetec.homemarket.exchange;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Emits each list element separately. An empty list emits nothing and simply completes.
 */
final class ListToObservableFunc implements Func1
{
    private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

    private ListToObservableFunc()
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
