package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

/**
 * Shared stateless mapper sending each FinanceRecordItem through
 * MigrationRecordLoader.access$4300; other element types throw.
 */
final class RecordMapper implements Func1 {
    private static final RecordMapper INSTANCE = new RecordMapper();

    private RecordMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return MigrationRecordLoader.access$4300((FinanceRecordItem) obj);
    }
}
