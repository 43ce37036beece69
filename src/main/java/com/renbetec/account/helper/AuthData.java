package com.renbetec.account.helper;

import com.google.gson.Gson;

/**
 * The answers to the server's auth check, sent as the "AuthData" header: toString() is the JSON
 * of the fields that were set.
 */
public class AuthData {
    private String assetPwd;
    private String smsCode;
    private String smsType;
    private String assetGa;

    public void setAssetPwd(String assetPwd) {
        this.assetPwd = assetPwd;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setAssetGa(String assetGa) {
        this.assetGa = assetGa;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
