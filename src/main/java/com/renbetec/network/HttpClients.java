/*
 * Builds and holds the app's two OkHttp clients, which share one disk cache and differ only in
 * their last interceptor. getClient adds HeaderInterceptor and getAltClient adds SignInterceptor;
 * each client is created on first use and reused afterwards. init hands the header client to
 * NetworkClient before running AppInitializer, so the base network layer uses the same client that
 * RetrofitFactory gives the old API.
 */
package com.renbetec.network;

import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.interceptor.CommonInterceptor;
import com.renbetec.network.interceptor.ErrorCheckInterceptor;
import com.renbetec.network.interceptor.HeaderInterceptor;
import com.renbetec.network.interceptor.SignInterceptor;
import com.renbetec.utils.AppInitializer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

public class HttpClients {
    public static boolean initialized = false;

    private static OkHttpClient client;
    private static OkHttpClient altClient;
    private static Cache sharedCache;

    /**
     * Lazily creates the cache in a "network" folder under the app cache directory, capped at 50 *
     * 1024 * 1024 = 52,428,800 bytes. The method is synchronized so that both clients end up with
     * the same Cache instance.
     */
    private static synchronized Cache getSharedCache() {
        if (sharedCache == null) {
            File cacheFile = new File(HuobiApplication.getInstance().getCacheDir(), "network");
            sharedCache = new Cache(cacheFile, 50 * 1024 * 1024);
        }
        return sharedCache;
    }

    public static final void init() {
        NetworkClient.getInstance().setClient(getClient());
        AppInitializer.init(HuobiApplication.getInstance());
    }

    /**
     * Each call returns a fresh builder with 30-second timeouts, no retry on connection failure,
     * and ErrorCheckInterceptor then CommonInterceptor; interceptors that callers add afterwards
     * run after these two.
     */
    public static OkHttpClient.Builder newBuilder() {
        Cache cache = getSharedCache();
        // built but not applied to the client
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("mobile.exchange.example", "sha256/8TjMN8qohudrWw5QZ6yKJWdrQSnbI1dMESNBexomY7M=")
                .add("m.exchange.example", "sha256/8TjMN8qohudrWw5QZ6yKJWdrQSnbI1dMESNBexomY7M=")
                .add("www.exchange.example", "sha256/8TjMN8qohudrWw5QZ6yKJWdrQSnbI1dMESNBexomY7M=")
                .build();
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .retryOnConnectionFailure(false)
                .addInterceptor(new ErrorCheckInterceptor())
                .addInterceptor(new CommonInterceptor());
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            client = newBuilder().addInterceptor(new HeaderInterceptor()).build();
        }
        return client;
    }

    public static OkHttpClient getAltClient() {
        if (altClient == null) {
            altClient = newBuilder().addInterceptor(new SignInterceptor()).build();
        }
        return altClient;
    }
}
