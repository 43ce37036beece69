package com.renbetec.finance.presenter;

import java.util.List;

import rx.functions.Func1;

/**
 * One shared stateless instance maps each emitted List through MigrationRecordLoader.access$4200.
 */
final class RecordListMapper implements Func1 {
    private static final RecordListMapper INSTANCE = new RecordListMapper();

    private RecordListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return MigrationRecordLoader.access$4200((List) obj);
    }
}
