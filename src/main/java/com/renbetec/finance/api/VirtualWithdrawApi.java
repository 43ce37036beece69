/*
 * Declares the Retrofit endpoints for virtual-currency withdrawal: limit and fee lookups, listing,
 * adding and deleting withdrawal addresses, and creating an order and then placing or cancelling
 * it by id, plus finance records and deposit addresses. Each call returns an RxJava Observable of
 * a StringStatusResponse, which callers such as VirtualAddressCache unwrap with
 * RetrofitFactory.stringStatusTransformer. Only create, add-address and delete-address take a
 * caller-built header map.
 */
package com.renbetec.finance.api;

import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.bean.WithdrawLimitInfo;
import com.renbetec.network.response.StringStatusResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * placeWithdraw and cancelWithdraw fill the same withdraw-id path segment, typed int in one and
 * long in the other.
 */
public interface VirtualWithdrawApi {
//钱包 - 虚拟币 - 转出 - 限额详情
    @GET("/v1/query/dw/withdraw-virtual/limitdetails")
    Observable<StringStatusResponse<WithdrawLimitInfo>> getWithdrawLimit(@Query("currency") String currency);

    //钱包 - 虚拟币 - 转出 - 查询所有地址
    @GET("/v1/dw/withdraw-virtual/addresses")
    Observable<StringStatusResponse<ArrayList<VirtualAddressInfo>>> getWithdrawAddresses(@Query("currency") String currency);

    //钱包 - 虚拟币 - 转出 - 创建转出订单
    @POST("/v1/dw/withdraw-virtual/create")
    Observable<StringStatusResponse<Integer>> createWithdraw(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> requestBody);

    //钱包 - 虚拟币 - 转出 - 确认转出订单
    @POST("/v1/dw/withdraw-virtual/{withdraw-id}/place")
    Observable<StringStatusResponse<String>> placeWithdraw(@Path("withdraw-id") int withdrawId);

    //钱包 - 虚拟币 - 转出 - 添加转出地址
    @POST("/v1/dw/withdraw-virtual/addresses")
    Observable<StringStatusResponse<Object>> addAddress(@HeaderMap Map<String, Object> headers, @Body VirtualAddressInfo virtualAddressInfo);

    //钱包 - 虚拟币 - 转出 - 删除虚拟币地址
    @POST("/v1/dw/withdraw-virtual/addresses/{address-id}/delete")
    Observable<StringStatusResponse<String>> deleteAddress(@Path("address-id") String addressId, @HeaderMap Map<String, Object> headerParams);

    //流水
    @GET("/v1/query/finances")
    Observable<StringStatusResponse<List<FinanceRecordItem>>> getFinanceRecords(@QueryMap Map<String, Object> params);

    //钱包 - 虚拟币 - 转出 - 撤销转出
    @POST("/v1/dw/withdraw-virtual/{withdraw-id}/cancel")
    Observable<StringStatusResponse<Object>> cancelWithdraw(@Path("withdraw-id")long withdrawId);

    //钱包 - 虚拟币 - 转出 - 手续费
    @GET("/v1/dw/withdraw-virtual/fee")
    Observable<StringStatusResponse<String>> getWithdrawFee(@Query("currency") String currency);

    /**
     * Unlike the withdrawal address query, this deposit query yields its payload as one String
     * rather than a list of VirtualAddressInfo.
     */
    @GET("/v1/dw/deposit-virtual/addresses")
    Observable<StringStatusResponse<String>> getDepositAddresses(@Query("currency") String currency);
}
