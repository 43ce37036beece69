package com.renbetec.sms;

/**
 * Receives the verification code found in an incoming SMS.
 */
public interface SmsCodeCallback {
    void onSmsCode(String code);
}
