/*
 * Shared comparator for sorted in loadCodes that orders codes by ascending tag using subtraction.
 * Tag -1 comes before 0, and listed codes come before the 100 given to others; equal tags compare
 * as 0.
 */
package com.renbetec.homemarket.manager;

import com.renbetec.entity.ExchangeCodes;

import rx.functions.Func2;

final class TagComparator implements Func2 {
    private static final TagComparator INSTANCE = new TagComparator();

    private TagComparator() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2) {
        ExchangeCodes first = (ExchangeCodes) o;
        ExchangeCodes second = (ExchangeCodes) o2;
        return first.getTag() - second.getTag();
    }
}
