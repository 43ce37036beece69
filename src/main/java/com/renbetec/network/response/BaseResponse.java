package com.renbetec.network.response;

/**
 * Reply of the old form API: {"status":0,"message":""}; status 0 is success. The screens' replies
 * extend it with the fields of "data", which HeaderInterceptor copies to the top level.
 */
public class BaseResponse implements IResponse {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isSuccess() {
        return status == 0;
    }
}
