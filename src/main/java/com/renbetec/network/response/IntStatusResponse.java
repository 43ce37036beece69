package com.renbetec.network.response;

/**
 * Reply of the old form API read through Retrofit: {"status":0,"message":"","data":T}.
 */
public class IntStatusResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
