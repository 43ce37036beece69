package com.renbetec.kyc.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.login.bean.User;

/**
 * The user's identity verification (KYC): level, step and status come with the user info.
 * Actions that need a verified user run through checkKyc / verifyKyc.
 */
public class KycManager {
    private static final KycManager instance = new KycManager();

    public static KycManager getInstance() {
        return instance;
    }

    /**
     * Runs the action for a verified user; anyone else is sent to the verification first.
     */
    public void checkKyc(Context context, Runnable action) {
        if (isVerified()) {
            action.run();
        } else {
            startKyc(context);
        }
    }

    public void verifyKyc(Activity activity, Runnable action) {
        checkKyc(activity, action);
    }

    public void startKyc(Context context) {
        Intent intent = new Intent(context, KycIdentificateActivity.class);
        intent.putExtra("params_kyc_step", getStep());
        context.startActivity(intent);
    }

    public boolean isVerified() {
        return AccountHelper.getInstance().isVerified();
    }

    public int getKycLevel() {
        User user = user();
        return user == null ? 0 : user.getKycLevel();
    }

    public int getStep() {
        User user = user();
        return user == null ? 0 : user.getKycStep();
    }

    public boolean isVideoAuthPassed() {
        User user = user();
        return user != null && user.isFinishVideo();
    }

    private User user() {
        return AccountHelper.getInstance().getUser();
    }
}
