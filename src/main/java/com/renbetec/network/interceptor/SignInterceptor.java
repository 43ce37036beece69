/*
 * Rewrites the headers of each outgoing request before passing it down the OkHttp chain. It adds
 * the account token when one is present, always sets the accept-language value, and sets a close
 * connection header.
 */
package com.renbetec.network.interceptor;

import android.text.TextUtils;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器: 添加 Token、语言等请求头
 *
 */

public class SignInterceptor  implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        okhttp3.Headers.Builder headerBuilder = request.headers().newBuilder();
        // When the token is empty or null, set is not called, so any Token header the request
        // already had is left in place.
        if (!TextUtils.isEmpty(AccountHelper.getInstance().getToken())) {//Token
            headerBuilder.set("Token", AccountHelper.getInstance().getToken());
        }
        headerBuilder.set("Accept-Language",ToastUtils.getAcceptLanguage()); //多语言参数
        // "Connection: close" asks the server to end the connection after this response, so the
        // socket is not reused for later calls.
        headerBuilder.set("Connection", "close");//不使用http长连接
        // The built header set replaces all of the request's headers. Existing headers survive
        // only because the builder was seeded from the request's own headers.
        request = request.newBuilder().headers(headerBuilder.build()).build();
        return chain.proceed(request);
    }
}
