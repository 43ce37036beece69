/*
 * Maps each emitted List through the owning ExchangeCodeFragment's buildItems, so that fragment
 * method can be passed where RxJava expects a Func1.
 */
package com.renbetec.homemarket.exchange;

import java.util.List;

import rx.functions.Func1;

final class CodeListMapFunc implements Func1
{
    private final ExchangeCodeFragment owner;

    private CodeListMapFunc(ExchangeCodeFragment owner)
    {
        this.owner = owner;
    }

    public static Func1 create(ExchangeCodeFragment owner)
    {
        return new CodeListMapFunc(owner);
    }

    public Object call(Object codeListObj)
    {
        return owner.buildItems((List)codeListObj);
    }
}
