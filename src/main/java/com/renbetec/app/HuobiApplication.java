package com.renbetec.app;

import android.app.Application;
import android.content.Context;

/**
 * The app class; the shared helpers reach the app's context and resources through it.
 */
public class HuobiApplication extends Application {
    private static HuobiApplication instance;

    public static HuobiApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
