package com.renbetec.homemarket.exchange;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rx.Observable;

/**
 * Rx transformer that passes the upstream observable to owner.filterAndSort along with the four
 * collections captured at creation. These are the caller's own objects, not copies, on every call.
 */
final class MarketFilterTransformer implements Observable.Transformer
{
    private final ExchangeCodeFragment owner;
    private final Set knownCodes;
    private final Set selectedCodes;
    private final TreeSet sortedCodes;
    private final List codeList;

    private MarketFilterTransformer(ExchangeCodeFragment owner, Set knownCodes, Set selectedCodes, TreeSet sortedCodes, List codeList)
    {
        this.owner = owner;
        this.knownCodes = knownCodes;
        this.selectedCodes = selectedCodes;
        this.sortedCodes = sortedCodes;
        this.codeList = codeList;
    }

    public static Observable.Transformer create(ExchangeCodeFragment owner, Set knownCodes, Set selectedCodes, TreeSet sortedCodes, List codeList)
    {
        return new MarketFilterTransformer(owner, knownCodes, selectedCodes, sortedCodes, codeList);
    }

    public Object call(Object observable)
    {
        return owner.filterAndSort(knownCodes, selectedCodes, sortedCodes, codeList, (Observable)observable);
    }
}
