package com.renbetec.login.bean;

import android.app.Activity;

/**
 * Where to go once the user is logged in. Implementations are Serializable, so the login screen
 * can carry them in its Intent.
 */
public interface LoginTarget {
    void show(Activity activity);

    boolean allowTrader();
}
