/*
 * Static aliases that each return a fresh builder for a POST or a GET; nothing is cached,
 * getInstance included.
 */
package com.renbetec.network;

import com.renbetec.baselib.network.params.GetParams;
import com.renbetec.baselib.network.params.PostParams;

/**
 * New request builders for NetworkClient, one per request, under the names the callers use.
 */
public class HttpRequestBuilder {

    public static PostParams.Builder create() {
        return new PostParams.Builder();
    }

    public static PostParams.Builder getInstance() {
        return create();
    }

    public static PostParams.Builder newBuilder() {
        return create();
    }

    public static PostParams.Builder post() {
        return create();
    }

    public static GetParams.Builder get() {
        return new GetParams.Builder();
    }

    /**
     * Returns get's GetParams.Builder as a GetParams.GetParamsBuilder, so Builder must be
     * assignable to that type.
     */
    public static GetParams.GetParamsBuilder getParamsBuilder() {
        return get();
    }
}
