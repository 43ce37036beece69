package com.renbetec.finance.presenter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * One shared stateless instance maps each emitted List into its items.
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
        return Observable.from((List) obj);
    }
}
