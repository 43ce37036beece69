/*
 * Filter predicate bound to one code string. It returns true only for a non-null ExchangeCodes
 * whose getCode() equals that code, and false for null items or any other code.
 */
package com.renbetec.trade.presenter;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func1;

final class ExchangeCodeFilter implements Func1 {
    private final String code;

    private ExchangeCodeFilter(String code) {
        this.code = code;
    }

    public static Func1 create(String code) {
        return new ExchangeCodeFilter(code);
    }

    @Override
    public Object call(Object value) {
        ExchangeCodes codes = (ExchangeCodes) value;
        if (codes != null && codes.getCode().equals(code)) {
            return true;
        }
        return false;
    }


}
