/*
 * Immutable pair of key and value strings, set once in the constructor. getViewHandlerName returns
 * the class name of CurrencyIconAdapter, so list code renders the pair through that adapter.
 */
package com.renbetec.account.entity;

import com.renbetec.account.adapter.CurrencyIconAdapter;
import com.renbetec.baselib.adapter.ItemModel;

public class TextPairEntity implements ItemModel {
    private String key;
    private String value;

    public TextPairEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getViewHandlerName() {
        return CurrencyIconAdapter.class.getName();
    }
}
