/*
 * Converts a stream of StringStatusResponse into IntStatusResponse through FlatMapTransformer. Its
 * helpers map success to status 0 and failure to -1 and carry the error message over.
 */
package com.renbetec.network;

import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;

public class ResponseTransforms {

    public static <T> Observable.Transformer<StringStatusResponse<T>, IntStatusResponse<T>> toIntStatus() {
        return FlatMapTransformer.getInstance();
    }

    static int toStatusCode(StringStatusResponse response) {
        return response.isSuccess() ? 0 : -1;
    }

    static String toMessage(StringStatusResponse response) {
        return response.getErrMsg();
    }
}
