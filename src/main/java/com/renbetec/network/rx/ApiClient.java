package com.renbetec.network.rx;

import com.renbetec.network.response.StringStatusResponse;

import rx.Observable;

/**
 * The REST API of the dawn environment, under the names the wallet code uses.
 */
public class ApiClient {

    public static <T> T create(Class<T> api) {
        return RetrofitFactory.createDawn(api);
    }

    public static <T> Observable.Transformer<StringStatusResponse<T>, T> handleResult() {
        return RetrofitFactory.stringStatusTransformer();
    }
}
