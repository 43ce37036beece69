/*
 * Retrofit interface for two form-encoded POST calls whose full URL is passed on each call. The
 * params map becomes the form fields, and each result arrives as an RxJava Observable of an
 * IntStatusResponse.
 */
package com.renbetec.index.api;

import com.renbetec.entity.HomeExchangeCodes;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.network.response.IntStatusResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface IndexApi {

    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse<HomeExchangeCodes>> getExchangeCodes(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse<ExchangeResponse>> getExchangeList(@Url String url, @FieldMap Map<String, Object> params);

}
