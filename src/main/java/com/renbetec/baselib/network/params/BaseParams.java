package com.renbetec.baselib.network.params;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * One request of NetworkClient: an absolute URL and its parameters, as text.
 */
public abstract class BaseParams {
    private final String url;
    private final Map<String, String> params;

    BaseParams(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The HTTP request that carries the parameters. */
    public abstract Request toRequest();

    /**
     * Collects the URL and the parameters; each setter has the several names the callers use. A
     * null value is sent as an empty text.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, P>, P extends BaseParams> {
        String url;
        final Map<String, String> params = new LinkedHashMap<>();

        public B url(String url) {
            this.url = url;
            return (B) this;
        }

        public B setUrl(String url) {
            return url(url);
        }

        public B newRequest(String url) {
            return url(url);
        }

        public B param(String key, Object value) {
            params.put(key, value == null ? "" : String.valueOf(value));
            return (B) this;
        }

        public B put(String key, Object value) {
            return param(key, value);
        }

        public B add(String key, Object value) {
            return param(key, value);
        }

        public B addParam(String key, Object value) {
            return param(key, value);
        }

        public B params(Map<String, ?> values) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                param(entry.getKey(), entry.getValue());
            }
            return (B) this;
        }

        public abstract P build();
    }
}
