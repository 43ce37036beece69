/*
 * Creates Retrofit service proxies for three API base URLs, each backed by one lazily built
 * Retrofit kept in a map under "dawn", "pro" or "old". The dawn and pro instances use the signing
 * client, the old one uses the header client, and all three use RxJava call adapters and Gson. The
 * static transformer methods hand out the singletons that unwrap the three response envelope
 * shapes into their data.
 */
package com.renbetec.network.rx;

import com.renbetec.constants.ApiUrls;
import com.renbetec.network.HttpClients;
import com.renbetec.network.response.IntCodeResponse;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.trade.bean.TradeType;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * Caches one Retrofit instance per API environment.
 */

public class RetrofitFactory {

    /**
     * The keys are the fixed strings used below; each key is filled once, on its first request.
     */
    private static Map<String, Retrofit> retrofitByEnv = new HashMap<>();

    public static <T> T createDawn(Class<T> tClass) {
        if (retrofitByEnv.get("dawn") == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(HttpClients.getAltClient())
                    .baseUrl(ApiUrls.DAWN_BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitByEnv.put("dawn", retrofit);
        }
        // Each call builds a new service implementation from the cached Retrofit; only the
        // Retrofit instance itself is shared.
        return retrofitByEnv.get("dawn").create(tClass);
    }

    public static <T> T createPro(Class<T> tClass) {
        if (retrofitByEnv.get("pro") == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(HttpClients.getAltClient())
                    .baseUrl(ApiUrls.PRO_BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitByEnv.put("pro", retrofit);
        }
        return retrofitByEnv.get("pro").create(tClass);
    }

    public static <T> T createOld(Class<T> tClass) {
        if (retrofitByEnv.get("old") == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(HttpClients.getClient())
                    .baseUrl(ApiUrls.OLD_BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitByEnv.put("old", retrofit);
        }
        return retrofitByEnv.get("old").create(tClass);
    }

    /**
     * Picks the environment by trade type: PRO uses the pro instance, and BITEX and every other
     * value fall to dawn. The old instance is never chosen here, and a null type throws
     * NullPointerException at the switch.
     */
    public static <T> T create(TradeType type, Class<T> tClass) {
        T service;
        switch (type) {
            case PRO:
                service = createPro(tClass);
                break;
            case BITEX:
            default:
                service = createDawn(tClass);
        }
        return service;
    }

    /**
     * The raw singletons are returned through an unchecked conversion, so one instance serves
     * every item type T.
     */
    public static <T> Observable.Transformer<StringStatusResponse<T>, T> stringStatusTransformer() {
        return StringResponseTransformer.getInstance();
    }

    public static <T> Observable.Transformer<IntStatusResponse<T>, T> intStatusTransformer() {
        return IntStatusTransformer.getInstance();
    }

    public static <T> Observable.Transformer<IntCodeResponse<T>, T> intCodeTransformer() {
        return IntCodeTransformer.getInstance();
    }
}
