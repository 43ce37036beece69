package com.renbetec.app;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.renbetec.lifecycle.ForegroundMonitor;
import com.renbetec.network.HttpClients;
import com.renbetec.push.GTMessageHandlerService;
import com.renbetec.statistics.MaxentTrackerHelper;
import com.renbetec.statistics.StatisticsManager;

/**
 * The app class; the shared helpers reach the app's context and resources through it. Its start
 * starts the analytics, wires the HTTP clients and the image loader, starts the device tracking,
 * registers for push messages and watches the idle time between the screens.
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
        StatisticsManager.init();
        HttpClients.init();
        MaxentTrackerHelper.init(this);
        PushManager.getInstance().registerPushIntentService(this, GTMessageHandlerService.class);
        registerActivityLifecycleCallbacks(ForegroundMonitor.getInstance());
    }
}
