package com.renbetec.network.interceptor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renbetec.account.helper.AccountHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches for the token error (HTTP 401: the login token is missing, wrong or old). It logs the
 * user out and posts a TokenErrorEvent with the server's message ("message" of the form API,
 * "errMsg" of the REST API). The body is only peeked, so the caller still reads it.
 */
public class ErrorCheckInterceptor implements Interceptor {
    static final int TOKEN_ERROR = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == TOKEN_ERROR) {
            AccountHelper.getInstance().logout();
            EventBus.getDefault().post(new TokenErrorEvent(readMessage(response.peekBody(64 * 1024).string())));
        }
        return response;
    }

    private static String readMessage(String body) {
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            String key = json.has("message") ? "message" : "errMsg";
            return json.has(key) ? json.get(key).getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
