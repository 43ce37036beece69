package com.renbetec.baselib.network;

import com.google.gson.Gson;
import com.renbetec.baselib.network.listener.ResultListener;
import com.renbetec.baselib.network.params.BaseParams;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.network.callback.BaseCallback;
import com.renbetec.network.callback.ResponseSubscriber;
import com.renbetec.network.response.IResponse;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends form and query requests with the client that HttpClients sets. The request runs on a
 * worker thread; the reply body is read as JSON into the given type, whatever the HTTP code, and
 * the listener gets its events on the main thread.
 */
public class NetworkClient {
    private static final NetworkClient instance = new NetworkClient();

    private final Gson gson = new Gson();
    private OkHttpClient client;

    public static NetworkClient getInstance() {
        return instance;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * GET for GetParams, form POST for PostParams. A null listener is allowed.
     */
    public <T extends IResponse> void request(BaseParams params, Class<T> type, ResultListener<T> listener) {
        ResultListener<T> target = listener != null ? listener : new BaseCallback<T>();
        Observable.fromCallable(() -> call(params.toRequest(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<>(target));
    }

    public <T extends IResponse> void post(PostParams params, Class<T> type, ResultListener<T> listener) {
        request(params, type, listener);
    }

    public <T extends IResponse> void execute(PostParams params, Class<T> type, ResultListener<T> listener) {
        request(params, type, listener);
    }

    private <T> T call(Request request, Class<T> type) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return gson.fromJson(response.body().string(), type);
        }
    }
}
