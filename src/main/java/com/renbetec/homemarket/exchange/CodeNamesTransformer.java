/*
 * Turns a stream of ExchangeCodes lists into one string, as ExchangeListPresenter.processCodes
 * uses it. A single stateless instance is shared.
 */
package com.renbetec.homemarket.exchange;

import rx.Observable;

final class CodeNamesTransformer implements Observable.Transformer
{
    private static final CodeNamesTransformer INSTANCE = new CodeNamesTransformer();

    private CodeNamesTransformer()
    {
    }

    public static Observable.Transformer getInstance()
    {
        return INSTANCE;
    }

    /**
     * Distinctness is by getCode, and the first item of each code is kept, so codes "a","b","a"
     * give "a,b". toList emits only after the source completes.
     */
    public Object call(Object observable)
    {
        // Joins the distinct codes of the list into one comma-separated string
        return ((Observable)observable)
                .flatMap(ListToObservableFunc.getInstance())
                .distinct(DistinctCodeKeyFunc.getInstance())
                .map(CodeStringFunc.getInstance())
                .toList()
                .map(CodeJoinFunc.getInstance());
    }
}
