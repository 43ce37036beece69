package com.renbetec.account.helper;

import com.renbetec.utils.PreferenceUtils;

/**
 * The login lock: when it is on, a user whose session expired while the app was idle logs in
 * again before the main screen goes on. Switched in the settings (AppConfigActivity).
 */
public class SecurityHelper {
    private static final SecurityHelper instance = new SecurityHelper();

    public static SecurityHelper getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return PreferenceUtils.getBoolean("user_config", "security_lock");
    }

    public void setEnabled(boolean enabled) {
        PreferenceUtils.putBoolean("user_config", "security_lock", enabled);
    }
}
