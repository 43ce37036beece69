/*
 * Map step in the loading stream that gives each ExchangeCodes a sort tag and a display name.
 * Codes with isHuobi 1 get their index in tagOrder, or -1 when absent, which sorts ahead of listed
 * codes; every other code gets 100. A name found in nameMap replaces the code's own name.
 */
package com.renbetec.homemarket.manager;

import com.renbetec.entity.ExchangeCodes;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class CodeTagMapper implements Func1 {
    private final List tagOrder;
    private final Map nameMap;

    private CodeTagMapper(List tagOrder, Map nameMap) {
        this.tagOrder = tagOrder;
        this.nameMap = nameMap;
    }

    public static Func1 create(List tagOrder, Map nameMap) {
        return new CodeTagMapper(tagOrder, nameMap);
    }

    @Override
    public Object call(Object o) {
        ExchangeCodes exchangeCodes = (ExchangeCodes) o;
        if (exchangeCodes.getIsHuobi() == 1) {
            exchangeCodes.setTag(tagOrder.indexOf(exchangeCodes.getCode()));
        } else {
            exchangeCodes.setTag(100);
        }

        if (nameMap.containsKey(exchangeCodes.getCode())) {
            exchangeCodes.setName((String) nameMap.get(exchangeCodes.getCode()));
        }
        return exchangeCodes;
    }
}
