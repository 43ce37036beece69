/*
 * Declares the Retrofit endpoints for orders, each returning an RxJava 1 Observable. The
 * fixed-path calls under /v1/order/orders return StringStatusResponse envelopes. The form-encoded
 * POSTs take their whole endpoint at call time through @Url and return IntStatusResponse or
 * IntCodeResponse envelopes. The caller picks the Retrofit instance: CurrentOrderPresenter cancels
 * through createOld for the form endpoint and through create(tradeType) for the path-based one.
 */
package com.renbetec.order.api;

import com.renbetec.network.response.IntCodeResponse;
import com.renbetec.network.response.IntStatusResponse;
import com.renbetec.network.response.StringStatusResponse;
import com.renbetec.order.bean.OrderBean;
import com.renbetec.order.bean.OrderBeanDetails;
import com.renbetec.trade.bean.CurrentOrderResponse;
import com.renbetec.trade.bean.TradeOrderHistoryResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface OrderApi {

    @GET("/v1/order/orders")
    Observable<StringStatusResponse<List<OrderBean>>> getOrders(@QueryMap Map<String, Object> query);

    /**
     * Extra headers come in per call through the map. The body map is serialized by the Retrofit
     * instance's converter.
     */
    @POST("/v1/order/orders")
    Observable<StringStatusResponse<Long>> createOrder(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> params);

    /**
     * The id fills the {order-id} path segment. The same pattern is used for place, submitcancel
     * and matchresults.
     */
    @POST("/v1/order/orders/{order-id}/place")
    Observable<StringStatusResponse<Long>> placeOrder(@Path("order-id") long orderId);

    @POST("/v1/order/orders/{order-id}/submitcancel")
    Observable<StringStatusResponse<Long>> cancelOrder(@Path("order-id") long orderId);

    /**
     * 获取交易明细
     *
     * @param orderId 订单id
     */
    @GET("/v1/order/orders/{order-id}/matchresults")
    Observable<StringStatusResponse<List<OrderBeanDetails>>> getMatchResults(@Path("order-id") String orderId);

    @FormUrlEncoded
    @POST
    Observable<IntCodeResponse<Object>> postOrderAction(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse <Object>> cancelOrders(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse <Object>> cancelOpenOrders(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse<CurrentOrderResponse>> getCurrentOrders(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<IntStatusResponse<TradeOrderHistoryResponse>> getOrderHistory(@Url String url, @FieldMap Map<String, Object> params);
}
