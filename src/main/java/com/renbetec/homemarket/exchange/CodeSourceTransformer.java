/*
 * Lets compose hand the upstream Observable to the owning SelectedExchangeFragment's toItems. The
 * Observable that toItems returns replaces the stream.
 */
package com.renbetec.homemarket.exchange;

import rx.Observable;

final class CodeSourceTransformer implements Observable.Transformer
{
    private final SelectedExchangeFragment owner;

    private CodeSourceTransformer(SelectedExchangeFragment owner)
    {
        this.owner = owner;
    }

    public static Observable.Transformer create(SelectedExchangeFragment owner)
    {
        return new CodeSourceTransformer(owner);
    }

    public Object call(Object observable)
    {
        return owner.toItems((Observable)observable);
    }
}
