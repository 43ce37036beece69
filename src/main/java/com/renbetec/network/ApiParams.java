/*
 * A shared instance that starts a form POST at an address, on a fresh builder per call.
 */
package com.renbetec.network;

import com.renbetec.baselib.network.params.PostParams;

public class ApiParams {
    private static final ApiParams instance = new ApiParams();

    public static ApiParams getInstance() {
        return instance;
    }

    /** A form POST to the given address. */
    public PostParams.Builder post(String url) {
        return HttpRequestBuilder.create().url(url);
    }
}
