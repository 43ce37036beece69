/*
 * Collects request fields in a map and hands out a copy; put and its three aliases return this, so
 * calls chain.
 */
package com.renbetec.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the fields, query or body of a Retrofit call.
 */
public class RequestBuilder {
    /**
     * Later puts of the same key replace the earlier value; a null value, such as a missing
     * "utm_source" extra, stays in the map as a null entry.
     */
    private final Map<String, Object> params = new HashMap<>();

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public static RequestBuilder newBuilder() {
        return create();
    }

    public static RequestBuilder getInstance() {
        return create();
    }

    public RequestBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder param(String key, Object value) {
        return put(key, value);
    }

    public RequestBuilder add(String key, Object value) {
        return put(key, value);
    }

    public RequestBuilder addParam(String key, Object value) {
        return put(key, value);
    }

    /**
     * A new shallow copy, so later puts on this builder leave maps already built unchanged.
     */
    public Map<String, Object> build() {
        return new HashMap<>(params);
    }
}
