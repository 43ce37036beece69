/*
 * Hands the upstream Observable to the owning SelectedExchangeFragment's sortCodes and returns
 * what it builds, so that fragment method can be plugged into compose.
 */
package com.renbetec.homemarket.exchange;

import rx.Observable;

final class CodeGroupTransformer implements Observable.Transformer
{
    private final SelectedExchangeFragment owner;

    private CodeGroupTransformer(SelectedExchangeFragment owner)
    {
        this.owner = owner;
    }

    public static Observable.Transformer create(SelectedExchangeFragment owner)
    {
        return new CodeGroupTransformer(owner);
    }

    public Object call(Object observable)
    {
        return owner.sortCodes((Observable)observable);
    }
}
