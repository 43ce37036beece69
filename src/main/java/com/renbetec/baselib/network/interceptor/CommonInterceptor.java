/*
 * An OkHttp interceptor that passes the request on unchanged, then logs its method, URL and
 * response code; an IOException from proceed propagates, so failed calls are not logged.
 */
package com.renbetec.baselib.network.interceptor;

import com.renbetec.baselib.util.AppLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its HTTP code (debug logging only).
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        AppLogger.debug(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
