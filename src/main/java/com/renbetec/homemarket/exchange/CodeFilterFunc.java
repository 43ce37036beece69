package com.renbetec.homemarket.exchange;

import com.renbetec.entity.ExchangeCodes;

import java.util.Set;
import java.util.TreeSet;

import rx.functions.Func1;

/**
 * Tells through ExchangeCodeFragment.isShown whether an ExchangeCodes is shown for the three
 * captured sets. These are the creator's own set objects, shared rather than copied.
 */
final class CodeFilterFunc implements Func1
{
    private final Set knownCodes;
    private final Set hiddenCodes;
    private final TreeSet sortedCodes;

    private CodeFilterFunc(Set knownCodes, Set hiddenCodes, TreeSet sortedCodes)
    {
        this.knownCodes = knownCodes;
        this.hiddenCodes = hiddenCodes;
        this.sortedCodes = sortedCodes;
    }

    public static Func1 create(Set knownCodes, Set hiddenCodes, TreeSet sortedCodes)
    {
        return new CodeFilterFunc(knownCodes, hiddenCodes, sortedCodes);
    }

    public Object call(Object exchangeCodesObj)
    {
        return ExchangeCodeFragment.isShown(knownCodes, hiddenCodes, sortedCodes, (ExchangeCodes)exchangeCodesObj);
    }
}
