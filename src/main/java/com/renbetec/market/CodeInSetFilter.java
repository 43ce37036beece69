/*
 * Rx predicate that passes an ExchangeCodes item only when its code is in the given set;
 * loadExchangeList uses it to keep symbols named in a string-array resource.
 */
package com.renbetec.market;

import com.renbetec.entity.ExchangeCodes;

import java.util.Set;

import rx.functions.Func1;

final class CodeInSetFilter implements Func1<ExchangeCodes, Boolean> {

    private final Set<String> codes;

    private CodeInSetFilter(Set<String> codes) {
        this.codes = codes;
    }

    public static Func1<ExchangeCodes, Boolean> create(Set<String> codes) {
        return new CodeInSetFilter(codes);
    }

    @Override
    public Boolean call(ExchangeCodes exchangeCode) {
        return codes.contains(exchangeCode.getCode());
    }
}
