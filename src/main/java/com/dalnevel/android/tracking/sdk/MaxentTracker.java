/*
 * Keeps the SDK's identity state as a singleton and turns track calls into TrackingEvents for an
 * EventSender. init must run first: it stores the application context, normalizes the app key,
 * creates the sender and the provider map, and hands this host to a DeviceInfoCollector. Each
 * track call copies fixed fields into a parameter map. It then adds values from every available
 * registered ParamProvider on a Handler and enqueues the event. Nothing is sent once EventSender
 * has written the silence flag into shared preferences.
 */
package com.dalnevel.android.tracking.sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dalnevel.android.tracking.util.StringUtils;
import com.dalnevel.android.tracking.separate.Generator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * SDK统一操作处理中心
 * </p>
 */
class MaxentTracker implements TrackerHost {
    private static MaxentTracker instance;

    /**
     * Built on the first getTrackingId call and reused afterwards; track reads the field as it
     * stands, without calling getTrackingId.
     */
    private volatile String trackingId;

    private volatile String userId;

    private String currency;
    private String appKey;
    private String channel;
    private Context context;
    private String mcid = null;

    /**
     * A ConcurrentHashMap whose keys double as parameter names in every event.
     */
    private Map<String, ParamProvider> providers;

    private EventSender sender;

    private MaxentTracker() {
    }

    static MaxentTracker getInstance() {
        if (instance == null) {
            instance = new MaxentTracker();
            return instance;
        }

        return instance;
    }

    /**
     * A null context throws, a null or empty postBackUrl falls back to a built-in server address,
     * and a null app key is stored as an empty string.
     */
    void init(Context context, String appKey, String postBackUrl) {

        if (context == null) {
            throw new IllegalArgumentException("invalid context when initial Maxent SDK.");
        }

        this.appKey = (appKey == null || appKey.length() < 1) ? "" : appKey;

        if (postBackUrl == null || postBackUrl.length() < 1) {
            postBackUrl = "https://trk.mxtrk.com";
        }
        this.context = context.getApplicationContext();

        // mcid is generated only when write-external-storage permission is granted; otherwise it
        // stays null and track leaves out the mcid parameter.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            mcid = new Generator().generate();
        }

        sender = new EventSender(postBackUrl, this.context);
        currency = "";
        channel = "";
        userId = "";

        // Created before the collector receives this host, so any registerProvider call it makes
        // goes into the map.
        this.providers = new ConcurrentHashMap<>();

        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(this);
        deviceInfoCollector.collectAll();
    }

    String getUserId() {
        return userId;
    }

    void setChannel(String channel) {
        this.channel = (channel == null) ? "" : channel;
    }

    /**
     * For example, provider aid returning a1 and user u7 give a1-YYYYMMDD-u7 with the current
     * local date. The result is cached, so later changes to userId or the date do not change it.
     */
    String getTrackingId() {
        if (trackingId == null) {
            trackingId = buildTrackingId(userId);
        }
        return trackingId;
    }

    String getAppKey() {
        return appKey;
    }

    /**
     * Expects a provider registered under key.
     */
    private String providerValue(String key) {
        ParamProvider p = providers.get(key);
        return p.getValue();
    }

    Long currentTime() {
        return System.currentTimeMillis();
    }

    private String buildTrackingId(String userId) {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The user part comes from StringUtils.valueOrDefault, with "null" given as the default.
        String user = StringUtils.valueOrDefault(userId, "null");
        return (providerValue("aid") + "-" + date + "-" + user);
    }

    /**
     * Compares the stored APPVERSION, written when the server replies record, with the running
     * versionName.versionCode. It returns "0" when nothing is stored or the package lookup fails,
     * "1" when they match and "2" when they differ.
     */
    private String appVersionStatus() {
        String s = "0";
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName + "." + String.valueOf(info.versionCode);
            SharedPreferences sp = context.getSharedPreferences("MAXENT_TRACKING", Context.MODE_PRIVATE);
            s = sp.getString("APPVERSION", null);
            if (s == null) {
                s = "0";
            } else {
                s = s.equals(versionName) ? "1" : "2";
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("maxent", e.toString());
        }

        return s;
    }

    /**
     * Does nothing when silenced. Null value and message become empty strings, transId goes in as
     * given, and tact is added only for event type "0".
     */
    void track(final String eventType, final String tick, String transId, String value, String message) {
        if (!isSilenced()) {
            final Map<String, String> params = new HashMap<>();

            value = (value == null) ? "" : value;
            message = (message == null) ? "" : message;

            params.put("value", value);
            params.put("message", message);
            params.put("channel", channel);
            params.put("currency", currency);
            params.put("userid", userId);
            if (mcid != null) {
                params.put("mcid", mcid);
            }
            params.put("type", eventType);
            params.put("os", "0");
            params.put("txnid", transId);
            if (eventType.equals("0")) {
                params.put("tact", appVersionStatus());
            }

            // new Handler() binds to the calling thread's Looper, so track must be called on a
            // thread that has one. Provider values are read when the posted runnable runs, and a
            // provider key equal to a fixed parameter name overwrites that parameter.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    for (String k : providers.keySet()) {
                        if (providers.get(k).isAvailable()) {
                            params.put(k, providers.get(k).getValue());
                        }
                    }

                    TrackingEvent event = new TrackingEvent(appKey, "2.5.6m", tick, eventType, params);
                    event.setTrackingId(trackingId);
                    sender.enqueue(event);
                }
            });
        }
    }

    /**
     * POSTBACKSETTING defaults to false and is set by EventSender when the server replies slience.
     */
    private boolean isSilenced() {
        SharedPreferences sp = context.getSharedPreferences("MAXENT_TRACKING", Context.MODE_PRIVATE);
        return sp.getBoolean("POSTBACKSETTING", false);
    }

    @Override
    public void registerProvider(String key, ParamProvider provider) {
        providers.put(key, provider);
    }

    @Override
    public Context getContext() {
        return context;
    }

}
