package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

/**
 * Shared stateless mapper sending each FinanceRecordItem through
 * MigrationRecordLoader.access$4400; other element types throw.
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
        return MigrationRecordLoader.access$4400((FinanceRecordItem) obj);
    }
}
