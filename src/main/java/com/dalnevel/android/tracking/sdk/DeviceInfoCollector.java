/*
 * Collects device and environment values and hands each one to the host through registerProvider
 * under a short key. The constructor builds a keyed set of collectors. collectAll runs each
 * collector's report, which calls its collect and registers the resulting ParamProvider. It then
 * starts two background threads: one registers a JSON map built from installed apps under "mcide",
 * the other registers a privilege flag under "privileged". Every collector reads the host's
 * Context. The keyed collectors run on the caller's thread, while the two thread-based values
 * arrive later from their own threads.
 */
package com.dalnevel.android.tracking.sdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;

import com.dalnevel.android.tracking.separate.Generator;
import com.dalnevel.json.JsonObjectWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gathers device properties and registers each one in the host through registerProvider under a
 * short key.
 */
class DeviceInfoCollector {

    /**
     * Host that supplies the Context every collector reads and receives every registerProvider
     * call made here.
     */
    private final TrackerHost sdk;
    /**
     * Maps each key to the collector that reports it. ConcurrentHashMap iteration has no fixed
     * order, so the keys are registered in no particular sequence.
     */
    private final Map<String, Collector> collectors;

    DeviceInfoCollector(TrackerHost sdk) {
        this.sdk = sdk;
        this.collectors = new ConcurrentHashMap<String, Collector>();
        // Each key is written twice, as the map key and as the collector's own key. report
        // registers under the collector's own key, so the two must match.
        collectors.put("ua", new UserAgentCollector("ua"));
        collectors.put("appversion", new AppVersionCollector("appversion"));
        collectors.put("imei", new ImeiCollector("imei"));
        collectors.put("mac", new MacAddressCollector("mac"));
        collectors.put("device", new PhoneTypeCollector("device"));
        collectors.put("ns", new NetworkGenerationCollector("ns"));
        collectors.put("cr", new SimOperatorCollector("cr"));
        collectors.put("nsw", new ActiveNetworkCollector("nsw"));
        collectors.put("nssw", new NetworkTypeCollector("nssw"));
        collectors.put("aid", new AndroidIdCollector("aid"));
    }

    /**
     * Each call re-runs every collector and starts two new threads. An exception from any
     * collector's report leaves this method, so the remaining keys and both background reports are
     * skipped.
     */
    void collectAll() {
        for (String key : collectors.keySet()) {
            collectors.get(key).report();
        }
        // Returns at once; the "mcide" value is registered later from the scanner's thread.
        new AppScanner().scanInstalledApps();
        new PrivilegedReporter().report();
    }

    /**
     * 按首次安装时间升序排序，去掉首次安装时间相同的所有应用；
     * 若没有去掉任何应用，则去掉最早安装的一个。
     */
    private ArrayList<AppInfo> sortAndDedupe(ArrayList<AppInfo> appList) {
        // Sorts in place, so the caller's list is reordered and the same list object is returned.
        Collections.sort(appList, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareFirstInstall((AppInfo) object1, (AppInfo) object2);
            }

            public int compareFirstInstall(AppInfo g1, AppInfo g2) {
                // Compares the sign of the long difference instead of casting it to int, which
                // could otherwise truncate large time gaps.
                long time1 = g1.getFirstInstallTime() - g2.getFirstInstallTime();
                if (time1 > 0) {
                    return 1;
                } else if (time1 == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // Records whether any group of equal install times was dropped; this decides the fallback
        // removal below.
        boolean isRemove = false;
        for (int i = 0; i < appList.size(); i++) {
            // n ends as the index of the last element in the run of equal install times that
            // starts at i, or stays -1 when element i is unique.
            int n = -1;
            for (int j = i + 1; j < appList.size(); j++) {
                if (appList.get(j).getFirstInstallTime() != appList.get(i).getFirstInstallTime()) {
                    break;
                }
                n = j;
            }
            if (n != -1) {
                // Removes from the back of the run so earlier indices do not shift. For times
                // [5,7,7,7,9] at i=1, n=3; indices 3, 2 and 1 are removed, leaving [5,9].
                for (; n >= i; n--) {
                    appList.remove(n);
                }
                // The element now at i has not been examined yet, and the loop's i++ brings the
                // index back to it.
                i--;
                isRemove = true;
            }
        }

        // With no ties, the oldest entry is dropped, so [3,5,9] becomes [5,9]. An empty list is
        // returned unchanged. For [4,4] both entries go as a tie, and nothing further is removed.
        if (appList.size() > 0 && !isRemove) {
            appList.remove(0);
        }
        return appList;
    }


    /**
     * Key-holding base type: collect produces a value and report decides what to do with it.
     */
    private abstract class Collector {

        private final String key;

        Collector(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public abstract void report();

        protected abstract ParamProvider collect();
    }

    /**
     * Base of every keyed collector here: report collects and registers the result under the
     * collector's own key. The ParamProvider is passed on without any check.
     */
    private abstract class BaseCollector extends Collector {

        BaseCollector(String key) {
            super(key);
        }

        @Override
        public void report() {
            ParamProvider paramProvider = collect();
            sdk.registerProvider(getKey(), paramProvider);
        }
    }


    private class UserAgentCollector extends BaseCollector {
        private UserAgentCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            // Creates a throwaway WebView only to read its default user agent string, then
            // destroys it. Android expects WebView to be used on the UI thread, so this collector
            // depends on the thread collectAll runs on.
            WebView webview = new WebView(sdk.getContext());
            String userAgent = webview.getSettings().getUserAgentString();
            webview.destroy();
            return new ParamProvider(userAgent, true);
        }
    }

    private class AppVersionCollector extends BaseCollector {

        private AppVersionCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            Context c = sdk.getContext();
            PackageInfo packageInfo;
            String appVersionNumber = "";
            try {
                packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                // For versionName "2.1" and versionCode 15 this gives "2.1.15".
                appVersionNumber = packageInfo.versionName + "." + String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // On failure the empty string is still registered.
                Log.e("maxent", "Can not get " + getKey() + " " + e.toString());
            }
            return new ParamProvider(appVersionNumber, true);
        }
    }


    private class ImeiCollector extends BaseCollector {

        private ImeiCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            Context c = sdk.getContext();
            ParamProvider paramProvider;
            int hasReadPermission = ContextCompat.checkSelfPermission(c,
                    Manifest.permission.READ_PHONE_STATE);
            // Without READ_PHONE_STATE the provider is built with a null value and false. This is
            // the only collector here that passes false.
            if (hasReadPermission == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                paramProvider = new ParamProvider(telephonyManager.getDeviceId(), true);
            } else {
                paramProvider = new ParamProvider(null, false);
            }
            return paramProvider;
        }
    }


    private class MacAddressCollector extends BaseCollector {
        private MacAddressCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            // The WifiManager is taken from the application Context rather than the given one,
            // which keeps the system service from holding a shorter-lived Context.
            WifiManager wifi = (WifiManager) sdk.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return new ParamProvider(info.getMacAddress(), true);

        }
    }

    private class PhoneTypeCollector extends BaseCollector {
        private PhoneTypeCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            TelephonyManager telephonyManager = (TelephonyManager) sdk.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Reports "1" when the device has no telephony radio (PHONE_TYPE_NONE) and "0"
            // otherwise.
            return new ParamProvider((telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE ? "1" : "0"), true);
        }
    }

    private class NetworkGenerationCollector extends BaseCollector {

        private NetworkGenerationCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            // Codes: "0" for no connection or any error, "1" for Wi-Fi, Ethernet and other
            // non-mobile types, and "2", "3" or "4" for mobile links, grouped by radio technology.
            String result;
            Context c = sdk.getContext();
            try {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                        case ConnectivityManager.TYPE_ETHERNET:
                            result = "1";
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        // WiMAX is handled with the mobile types, so its code comes from the
                        // telephony network type.
                        case ConnectivityManager.TYPE_WIMAX:
                            TelephonyManager manager =
                                    (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

                            switch (manager.getNetworkType()) {
                                // An unknown radio type is counted with GPRS and EDGE as "2".
                                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                    result = "2";
                                    break;

                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                    result = "3";
                                    break;

                                // Any radio type not listed above, for example LTE, reports "4".
                                default:
                                    result = "4";
                                    break;
                            }
                            break;
                        // The dummy type and any unlisted connectivity type, such as Bluetooth,
                        // report "1", the same as Wi-Fi.
                        case ConnectivityManager.TYPE_DUMMY:
                        default:
                            result = "1";
                    }
                } else {
                    result = "0";
                }
            } catch (Exception e) {
                // Any exception, for example a missing network-state permission, gives "0", the
                // same value as a disconnected device.
                result = "0";
                Log.e("maxent", "Error when retrieve Network " + e.toString());
            }

            return new ParamProvider(result, true);
        }
    }

    private class SimOperatorCollector extends BaseCollector {
        private SimOperatorCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            TelephonyManager telManager = (TelephonyManager) sdk.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator name is registered as returned and can be empty when no SIM is
            // present.
            String cr = telManager.getSimOperatorName();
            return new ParamProvider(cr, true);
        }
    }

    private class ActiveNetworkCollector extends BaseCollector {
        private ActiveNetworkCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            Context c = sdk.getContext();
            String result = "";
            try {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Raw connectivity type in lowercase hex: TYPE_MOBILE (0) gives "0" and TYPE_WIFI
                // (1) gives "1". With no active network, getActiveNetworkInfo returns null. The
                // resulting exception is caught, so an empty string is registered.
                result = Integer.toHexString(cm.getActiveNetworkInfo().getType());
            } catch (Exception e) {
                Log.e("maxent", "Error when get Network Raw " + e.toString());
            }

            return new ParamProvider(result, true);
        }
    }

    private class NetworkTypeCollector extends BaseCollector {
        private NetworkTypeCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            Context c = sdk.getContext();
            String result = "";
            try {
                TelephonyManager manager =
                        (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                // Raw telephony network type in lowercase hex, so NETWORK_TYPE_LTE (13) gives "d".
                // On any exception the empty string is registered.
                result = Integer.toHexString(manager.getNetworkType());
            } catch (Exception e) {
                Log.e("maxent", "Error when get Network Raw " + e.toString());
            }

            return new ParamProvider(result, true);
        }
    }

    private class AndroidIdCollector extends BaseCollector {
        private AndroidIdCollector(String key) {
            super(key);
        }

        @Override
        protected ParamProvider collect() {
            // Reads ANDROID_ID from secure settings; no runtime permission check is made before
            // this read.
            String androidid = Settings.Secure.getString(sdk.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return new ParamProvider(androidid, true);
        }
    }

    /**
     * One scanned package: its name, first install time, APK file size and last update time. The
     * setters return this so they can be chained.
     */
    private class AppInfo {
        private String packageName;

        private long firstInstallTime;

        /**
         * Length in bytes of the file at the package's sourceDir.
         */
        private long size;

        private long lastUpdateTime;

        AppInfo(String packageName) {
            this.packageName = packageName;
        }

        AppInfo setFirstInstallTime(long firstInstallTime) {
            this.firstInstallTime = firstInstallTime;
            return this;
        }

        public AppInfo setSize(long size) {
            this.size = size;

            return this;
        }

        AppInfo setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        long getLastUpdateTime() {
            return lastUpdateTime;
        }

        String getPackageName() {
            return packageName;
        }

        long getFirstInstallTime() {
            return firstInstallTime;
        }

        long getSize() {
            return size;
        }
    }

    private class AppScanner {

        void scanInstalledApps() {
            // The scan runs on its own thread, so registerProvider("mcide") is called from that thread
            // at some later time.
            Thread t = new Thread() {
                @Override
                public void run() {
                    PackageManager pm = sdk.getContext().getPackageManager();
                    Intent actLauncher = new Intent(Intent.ACTION_MAIN);
                    actLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The launcher query returns one entry per launchable activity, so a package
                    // with several launcher icons appears more than once; addedPackages filters
                    // the repeats.
                    List<ResolveInfo> lst = pm.queryIntentActivities(actLauncher, 0);

                    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
                    List<String> addedPackages = new ArrayList<String>();
                    for (ResolveInfo resInfo : lst) {
                        // Only packages without the system flag are considered.
                        if ((resInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            long firstInstallTime;
                            long size;
                            long lastUpdateTime;

                            String packageName = resInfo.activityInfo.packageName;

                            // The host app's own package is never included.
                            if (sdk.getContext().getPackageName().equals(packageName)) {
                                continue;
                            }

                            if (addedPackages.contains(packageName)) {
                                continue;
                            }

                            // A package can disappear between the query and these lookups;
                            // NameNotFoundException skips it.
                            try {
                                firstInstallTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
                                // File.length returns 0 when the file cannot be found, so size can
                                // be 0 without an exception.
                                size = new File(pm.getApplicationInfo(packageName, 0).sourceDir).length();
                                lastUpdateTime = pm.getPackageInfo(packageName, 0).lastUpdateTime;
                            } catch (PackageManager.NameNotFoundException e) {
                                continue;
                            }
                            AppInfo appInfo = new AppInfo(packageName);
                            appInfo.setFirstInstallTime(firstInstallTime).setSize(size)
                                    .setLastUpdateTime(lastUpdateTime);

                            appList.add(appInfo);
                            addedPackages.add(packageName);
                        }
                    }
                    ArrayList<AppInfo> firstInstallTimeDecreaseList;
                    // The returned list is in ascending first-install order, oldest surviving app
                    // first, despite the variable name.
                    firstInstallTimeDecreaseList = sortAndDedupe(appList);
                    // Keeps at most the first five entries. With 8 entries, indices 7 down to 5
                    // are removed. With 3 entries, nothing is removed.
                    int numbArtificialApps = Math.min(5, firstInstallTimeDecreaseList.size());
                    for (int i = firstInstallTimeDecreaseList.size() - 1; i >= numbArtificialApps; i--) {
                        firstInstallTimeDecreaseList.remove(i);
                    }

                    Map<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < firstInstallTimeDecreaseList.size(); i++) {
                        // Keys run from "McIDe01" to at most "McIDe05" because of the cap above.
                        // Each value is Generator.generatee applied to the name, the two times and
                        // the size, all as strings.
                        map.put("McIDe0" + String.valueOf(i + 1), new Generator()
                                .generatee(firstInstallTimeDecreaseList.get(i).getPackageName(),
                                        String.valueOf(firstInstallTimeDecreaseList.get(i).getFirstInstallTime()),
                                        String.valueOf(firstInstallTimeDecreaseList.get(i).getLastUpdateTime()),
                                        String.valueOf(firstInstallTimeDecreaseList.get(i).getSize())));

                    }

                    // Each name in this fixed list is looked up directly. Names that are not
                    // installed throw NameNotFoundException and are skipped silently.
                    List<String> packageNamesList = Arrays.asList(new Generator().generatec());
                    ArrayList<AppInfo> preInstallAppList = new ArrayList<AppInfo>();
                    for (int i = 0; i < packageNamesList.size(); i++) {
                        try {
                            // System apps and the host app are skipped. There is no duplicate
                            // filter here, so a name listed twice is added twice; the two copies
                            // share an install time, and sortAndDedupe then drops both.
                            if ((pm.getApplicationInfo(packageNamesList.get(i), 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                continue;
                            }

                            if (sdk.getContext().getPackageName().equals(packageNamesList.get(i))) {
                                continue;
                            }

                            long firstInstallTime = pm.getPackageInfo(packageNamesList.get(i), 0).firstInstallTime;
                            long size = new File(pm.getApplicationInfo(packageNamesList.get(i), 0).sourceDir).length();
                            long lastUpdateTime = pm.getPackageInfo(packageNamesList.get(i), 0).lastUpdateTime;

                            AppInfo appInfo = new AppInfo(packageNamesList.get(i));
                            appInfo.setLastUpdateTime(lastUpdateTime).setSize(size).setFirstInstallTime(firstInstallTime);
                            preInstallAppList.add(appInfo);

                        } catch (PackageManager.NameNotFoundException e) {

                        }
                    }

                    ArrayList<AppInfo> firstInstallPreinstallTimeDecreaseList;
                    // This list is not capped. Its keys start at "McIDe10" and count up, so they
                    // never collide with "McIDe01" to "McIDe05".
                    firstInstallPreinstallTimeDecreaseList = sortAndDedupe(preInstallAppList);
                    for (int i = 0; i < firstInstallPreinstallTimeDecreaseList.size(); i++) {
                        map.put("McIDe" + String.valueOf(i + 10), new Generator()
                                .generatee(firstInstallPreinstallTimeDecreaseList.get(i).getPackageName(),
                                        String.valueOf(firstInstallPreinstallTimeDecreaseList.get(i).getFirstInstallTime()),
                                        String.valueOf(firstInstallPreinstallTimeDecreaseList.get(i).getLastUpdateTime()),
                                        String.valueOf(firstInstallPreinstallTimeDecreaseList.get(i).getSize())));
                    }

                    // Both groups go into one JSON object, and it is registered even when the map
                    // is empty.
                    JsonObjectWriter writer = new JsonObjectWriter(map);

                    ParamProvider paramProvider = new ParamProvider(writer.toString(), true);
                    sdk.registerProvider("mcide", paramProvider);
                }
            };
            t.start();
        }
    }


    /**
     * Computes PrivilegeChecker.isPrivileged on a new thread so the caller is not blocked, then
     * registers the result as the string "true" or "false" under "privileged".
     */
    private class PrivilegedReporter {

        public void report() {
            Thread t = new Thread() {
                @Override
                public void run() {
                    String privileged = String.valueOf(com.dalnevel.android.tracking.separate.PrivilegeChecker.isPrivileged());
                    ParamProvider paramProvider = new ParamProvider(privileged, true);
                    sdk.registerProvider("privileged", paramProvider);
                }
            };
            t.start();
        }
    }
}
