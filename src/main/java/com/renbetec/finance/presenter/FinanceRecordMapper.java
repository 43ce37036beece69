package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

/**
 * Shared stateless mapper sending each FinanceRecordItem to its id (the loader's key);
 * other types fail the cast.
 */
final class FinanceRecordMapper implements Func1 {
    private static final FinanceRecordMapper INSTANCE = new FinanceRecordMapper();

    private FinanceRecordMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return ((FinanceRecordItem) obj).getId();
    }
}
