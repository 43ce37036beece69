/*
 * Passes each emitted List to the owning SelectedExchangeFragment's buildItems and emits the
 * result, so that method can serve as a map step.
 */
package com.renbetec.homemarket.exchange;

import java.util.List;

import rx.functions.Func1;

final class CodeListFunc implements Func1
{
    private final SelectedExchangeFragment owner;

    private CodeListFunc(SelectedExchangeFragment owner)
    {
        this.owner = owner;
    }

    public static Func1 create(SelectedExchangeFragment owner)
    {
        return new CodeListFunc(owner);
    }

    public Object call(Object codeListObj)
    {
        return owner.buildItems((List)codeListObj);
    }
}
