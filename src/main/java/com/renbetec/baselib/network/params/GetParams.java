/*
 * Builds a GET request by appending each parameter to the URL's query in the order the builder
 * added it; Builder only extends GetParamsBuilder, giving callers a second name.
 */
package com.renbetec.baselib.network.params;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET request: the parameters go into the query.
 */
public class GetParams extends BaseParams {

    GetParams(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    public Request toRequest() {
        // HttpUrl.get throws IllegalArgumentException for a URL that is not an absolute http or
        // https URL.
        HttpUrl.Builder url = HttpUrl.get(getUrl()).newBuilder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url.build()).get().build();
    }

    public static class GetParamsBuilder extends BaseParams.Builder<GetParamsBuilder, GetParams> {
        @Override
        public GetParams build() {
            return new GetParams(url, params);
        }
    }

    public static class Builder extends GetParamsBuilder {
    }
}
