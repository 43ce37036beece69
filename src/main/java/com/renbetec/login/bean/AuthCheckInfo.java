package com.renbetec.login.bean;

/**
 * Which checks an action needs (GET /v1/user/auth-check-info): asset password, SMS code (sent as
 * smsType), Google Authenticator code.
 */
public class AuthCheckInfo {
    private boolean assetPwd;
    private boolean smsCode;
    private boolean assetGa;
    private String smsType;

    public boolean isAssetPwd() {
        return assetPwd;
    }

    public boolean isSmsCode() {
        return smsCode;
    }

    public void setSmsCode(boolean smsCode) {
        this.smsCode = smsCode;
    }

    public boolean isAssetGa() {
        return assetGa;
    }

    public void setAssetGa(boolean assetGa) {
        this.assetGa = assetGa;
    }

    public String getSmsType() {
        return smsType;
    }
}
