/*
 * A login target that starts activityClass from whichever activity calls show, adding the stored
 * extras. allowTrader is always false.
 */
package com.renbetec.login.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Opens an activity of the app with the given extras.
 */
public class TargetAct implements LoginTarget, Serializable {
    private final Class<? extends Activity> activityClass;
    private final Bundle extras;

    public TargetAct(Class<? extends Activity> activityClass, Bundle extras, boolean needLogin) {
        this.activityClass = activityClass;
        this.extras = extras;
    }

    @Override
    public void show(Activity activity) {
        Intent intent = new Intent(activity, activityClass);
        // A null bundle starts the activity with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    @Override
    public boolean allowTrader() {
        return false;
    }
}
