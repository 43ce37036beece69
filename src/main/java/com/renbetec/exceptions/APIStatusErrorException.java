package com.renbetec.exceptions;

/**
 * The server answered with an error status: its error code and message.
 */
public class APIStatusErrorException extends RuntimeException {
    private final String errCode;
    private final String errMsg;

    public APIStatusErrorException(String errCode, String errMsg) {
        super(errCode + ": " + errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
