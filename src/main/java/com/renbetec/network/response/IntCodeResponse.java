package com.renbetec.network.response;

/**
 * Reply of the old order form: {"code":0,"message":"","data":T}; code 0 is success.
 */
public class IntCodeResponse<T> implements IResponse {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        return code == 0;
    }
}
