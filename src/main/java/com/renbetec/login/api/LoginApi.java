package com.renbetec.login.api;

import com.renbetec.login.bean.AuthCheckInfo;
import com.renbetec.login.bean.User;
import com.renbetec.network.response.StringStatusResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user calls of the REST API (RetrofitFactory.createDawn).
 */
public interface LoginApi {

    /** Body "login-name", "password"; data {"token", "uid"}. */
    @POST("/v1/user/login")
    Observable<StringStatusResponse<Map<String, String>>> login(@Body Map<String, Object> body);

    /** Body "login-name", "email", "password", "utm_source"; opens the account and logs it in: data {"token", "uid"}. */
    @POST("/v1/user/signup")
    Observable<StringStatusResponse<Map<String, String>>> signup(@Body Map<String, Object> body);

    @GET("/v1/user/info")
    Observable<StringStatusResponse<User>> getUserInfo();

    @GET("/v1/user/auth-check-info")
    Observable<StringStatusResponse<AuthCheckInfo>> getAuthCheckInfo(@Query("templateType") String templateType);

    /** Body "use-type" = AuthCheckInfo.getSmsType(). */
    @POST("/v1/user/sms-code")
    Observable<StringStatusResponse<Object>> sendSmsCode(@Body Map<String, Object> params);
}
