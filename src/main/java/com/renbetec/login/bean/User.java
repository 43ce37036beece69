/*
 * Holds the user's profile, verification state and tradable codes in fields read only through
 * getters. KycManager reads kycLevel, kycStep and finishVideo from it, and uses 0 or false when no
 * user is set.
 */
package com.renbetec.login.bean;

/**
 * The logged-in user as GET /v1/user/info gives it.
 */
public class User {
    private String uid;
    private String fullName;
    private String phone;
    private String email;
    private boolean white;
    private boolean needC2;
    /**
     * Returned by KycManager.isVideoAuthPassed.
     */
    private boolean finishVideo;
    private boolean needVideo;
    private int authStatus;
    /**
     * Reported as 0 by KycManager when nobody is logged in.
     */
    private int kycLevel;
    /**
     * Sent as the "params_kyc_step" extra when KycManager starts verification.
     */
    private int kycStep;
    private boolean proUser;
    private boolean subAccount;
    /** The codes this user may trade, comma separated. */
    private String codes;

    public String getUid() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public boolean isWhite() {
        return white;
    }

    public boolean isNeedC2() {
        return needC2;
    }

    public boolean isFinishVideo() {
        return finishVideo;
    }

    public boolean isNeedVideo() {
        return needVideo;
    }

    /** 2 = identity verified. */
    public int getAuthStatus() {
        return authStatus;
    }

    public int getKycLevel() {
        return kycLevel;
    }

    public int getKycStep() {
        return kycStep;
    }

    public boolean isProUser() {
        return proUser;
    }

    public boolean isSubAccount() {
        return subAccount;
    }

    public String getCodes() {
        return codes;
    }
}
