package com.renbetec.exceptions;

/**
 * The server answered with an error status: the message is "code: text", getErrMsg() the text.
 */
public class APIStatusErrorException extends RuntimeException {
    private final String errMsg;

    public APIStatusErrorException(String errCode, String errMsg) {
        super(errCode + ": " + errMsg);
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
