/*
 * Func1 returning a Boolean, so it suits filter: true only when the record's type equals one of
 * the four listed strings exactly; a null type gives false, since equals is called on the
 * literals.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.bean.FinanceRecordItem;

import rx.functions.Func1;

/**
 * Shared stateless filter keeping the account migration records; other element types throw.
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
        String type = ((FinanceRecordItem) obj).getType();
        return "bitex-to-bitexpro".equals(type) || "bitexpro-to-bitex".equals(type)
                || "bitexpro-to-oldhuobi".equals(type) || "oldhuobi-to-bitexpro".equals(type);
    }
}
