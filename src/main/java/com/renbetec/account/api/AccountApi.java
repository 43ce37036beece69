/*
 * Declares the account service endpoints as a Retrofit interface whose calls return RxJava
 * Observables, so no request is sent until one is subscribed. It covers listing accounts, fetching
 * one account's balance, and three money flows: legal withdrawal, legal deposit, and transfers in
 * and out. Each flow has a create call that posts a parameter map as the JSON body and returns a
 * Long in the response, plus a place call that puts a long id in the path.
 */
package com.renbetec.account.api;

import com.renbetec.account.entity.AccountQueryData;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.trade.bean.UserAsset;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface AccountApi {
    //查询账户
    @GET("/v1/account/accounts")
    Observable<StringStatusResponse<List<AccountQueryData>>> getAccounts();

    //查询账户余额列表
    @GET("/v1/account/accounts/{accountId}/balance")
    Observable<StringStatusResponse<BalanceQueryData>> getBalance(@Path("accountId") int accountId);

    //提币确认
    @POST("/v1/dw/withdraw-legal/{withdraw-id}/place")
    Observable<StringStatusResponse<Long>> placeWithdraw(@Path("withdraw-id") long withdrawId);

    /**
     * Takes its whole target from the url argument instead of a fixed path and sends the map as
     * form-encoded fields. It is the only call here that returns IntStatusResponse.
     */
    @POST
    @FormUrlEncoded
    Observable<IntStatusResponse<UserAsset>> postForm(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * 提币请求 申请提现
     */
    @POST("/v1/dw/withdraw-legal/create")
    Observable<StringStatusResponse<Long>> createWithdraw(@Body Map<String, Object> param);

    //充币确认
    @POST("/v1/dw/deposit-legal/{deposit-id}/place")
    Observable<StringStatusResponse<Long>> placeDeposit(@Path("deposit-id") long depositId);

    //充币请求-创建
    @POST("/v1/dw/deposit-legal/create")
    Observable<StringStatusResponse<Long>> createDeposit(@Body Map<String, Object> param);

    //划转进账户
    @POST("/v1/dw/transfer-in/{transfer-id}/place")
    Observable<StringStatusResponse<Long>> placeTransferIn(@Path("transfer-id") long transferInId);

    //划转进账户-创建
    @POST("/v1/dw/transfer-in/create")
    Observable<StringStatusResponse<Long>> createTransferIn(@Body Map<String, Object> param);

    //划转出账户
    @POST("/v1/dw/transfer-out/{transfer-id}/place")
    Observable<StringStatusResponse<Long>> placeTransferOut(@Path("transfer-id") long transferOutId);

    //划转出账户-创建
    @POST("/v1/dw/transfer-out/create")
    Observable<StringStatusResponse<Long>> createTransferOut(@Body Map<String, Object> param);

}
