/*
 * Builds a form POST whose url-encoded body holds the parameters in the order they were added;
 * Builder.build() hands its URL and map to the package-private constructor.
 */
package com.renbetec.baselib.network.params;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A form POST: the parameters go into the url-encoded body.
 */
public class PostParams extends BaseParams {

    PostParams(String url, Map<String, String> params) {
        super(url, params);
    }

    @Override
    public Request toRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        // Request.Builder.url throws IllegalArgumentException when the URL is not http or https.
        return new Request.Builder().url(getUrl()).post(body.build()).build();
    }

    public static class Builder extends BaseParams.Builder<Builder, PostParams> {
        @Override
        public PostParams build() {
            return new PostParams(url, params);
        }
    }
}
