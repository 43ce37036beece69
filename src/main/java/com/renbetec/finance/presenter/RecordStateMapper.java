package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

/**
 * Shared stateless mapper from each FinanceRecordItem to its id (the loader's key); other element
 * types throw.
 */
final class RecordStateMapper implements Func1 {
    private static final RecordStateMapper INSTANCE = new RecordStateMapper();

    private RecordStateMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return ((FinanceRecordItem) obj).getId();
    }
}
