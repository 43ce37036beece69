/*
 * A login target with no state that, once shown, starts identity verification through KycManager
 * at the logged-in user's current step, and that does not allow traders.
 */
package com.renbetec.login.bean;

import android.app.Activity;

import com.renbetec.kyc.manager.KycManager;

import java.io.Serializable;

/**
 * Opens the identity (real name) verification.
 */
public class RealNameTarget implements LoginTarget, Serializable {

    @Override
    public void show(Activity activity) {
        KycManager.getInstance().startKyc(activity);
    }

    @Override
    public boolean allowTrader() {
        return false;
    }
}
