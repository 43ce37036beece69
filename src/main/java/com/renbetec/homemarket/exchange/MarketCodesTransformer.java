package com.renbetec.homemarket.exchange;

import rx.Observable;

/**
 * Rx transformer with no state of its own that hands the whole upstream observable to
 * owner.toItems.
 */
final class MarketCodesTransformer implements Observable.Transformer
{
    private final ExchangeCodeFragment owner;

    private MarketCodesTransformer(ExchangeCodeFragment owner)
    {
        this.owner = owner;
    }

    public static Observable.Transformer create(ExchangeCodeFragment owner)
    {
        return new MarketCodesTransformer(owner);
    }

    public Object call(Object observable)
    {
        return owner.toItems((Observable)observable);
    }
}
