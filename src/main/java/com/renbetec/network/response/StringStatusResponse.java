/*
 * The parsed REST reply; success is exactly status "ok", and on failure errCode and errMsg carry
 * the server's reason.
 */
package com.renbetec.network.response;

/**
 * Reply of the REST API (/v1/...): {"status":"ok","data":T} or
 * {"status":"error","errCode":"...","errMsg":"..."}.
 */
public class StringStatusResponse<T> implements IResponse {
    public static final String STATUS_OK = "ok";

    private String status;
    private T data;
    private String errCode;
    private String errMsg;

    public T getData() {
        return data;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public boolean isSuccess() {
        // Constant first, so a null status is a failure and does not throw.
        return STATUS_OK.equals(status);
    }
}
