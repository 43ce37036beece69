/*
 * Shared, stateless Func1 that extracts the id of a FinanceRecordItem. Any other element type
 * throws ClassCastException at the cast.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

final class RecordIdFunc implements Func1 {

    private static final RecordIdFunc INSTANCE = new RecordIdFunc();

    private RecordIdFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((FinanceRecordItem) o).getId();
    }
}
