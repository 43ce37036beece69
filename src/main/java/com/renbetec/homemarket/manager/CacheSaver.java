/*
 * RxJava side-effect action used by loadCodes. It receives the finished code list and passes it to
 * ExchangeCodesManager.cacheCodes under the language it was created with, which stores the list
 * and makes it current.
 */
package com.renbetec.homemarket.manager;

import java.util.List;

import rx.functions.Action1;

final class CacheSaver implements Action1 {
    private final ExchangeCodesManager manager;
    private final String langCode;

    private CacheSaver(ExchangeCodesManager manager, String langCode) {
        this.manager = manager;
        this.langCode = langCode;
    }

    public static Action1 create(ExchangeCodesManager manager, String langCode) {
        return new CacheSaver(manager, langCode);
    }

    @Override
    public void call(Object o) {
        manager.cacheCodes(langCode, (List) o);
    }
}
