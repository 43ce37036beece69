/*
 * Wraps MobclickAgent behind static calls. initConfig starts the agent once with a decrypted app
 * key, the channel from ChannelUtils and the application instance. The other methods forward
 * lifecycle, page and event calls to the agent, so they depend on initConfig having run first.
 */
package com.renbetec.statistics;

import android.app.Activity;
import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.constants.AppConstants;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.CryptoUtils;
import com.renbetec.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class AnalyticsHelper {
    /**
     * 配置友盟统计
     */
    public static void initConfig() {
        try {
            // The key is kept DES-encrypted and decrypted here. An exception from decryption,
            // channel lookup or agent setup lands in the catch, which only logs, and the app
            // carries on without analytics configured.
            String key = CryptoUtils.decryptDes(AppConstants.ENCRYPTED_UMENG_KEY, "CHANGEME");
            String channel = ChannelUtils.getChannel();

            MobclickAgent.UMAnalyticsConfig config =
                    new MobclickAgent.UMAnalyticsConfig(HuobiApplication.getInstance(), key, channel);
            // Automatic per-activity duration tracking is turned off, so page timing comes from
            // explicit onPageStart and onPageEnd calls.
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.startWithConfigure(config);
        } catch (Exception e) {
            LogUtils.error("AnalyticsConfig,Des加密失败");

        }
    }

    /**
     * Activity 生命周期回调
     *
     * @param context
     */
    public static void onResume(Activity context) {
        // Pair onResume with onPause for every activity, because the agent measures session time
        // from that pair.
        MobclickAgent.onResume(context);
    }

    public static void onPause(Activity context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 统计点
     *
     * @param pageName
     */
    public static void onPageStart(String pageName) {
        // onPageEnd must receive the same pageName as its onPageStart for the agent to match the
        // two into one page duration.
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(Activity context, StatisticsEvent statisticsEvent) {
        MobclickAgent.onEvent(context, statisticsEvent.getEventId());
    }

    public static void onEventWithParam(StatisticsEvent statisticsEvent, String key, String value) {
        Map<String, String> map = new HashMap<>();
        // A null or empty key sends the event with an empty attribute map. A non-empty key is
        // stored with value as given, even if value is null.
        if (!TextUtils.isEmpty(key)) {
            map.put(key, value);
        }
        MobclickAgent.onEvent(HuobiApplication.getInstance(), statisticsEvent.getEventId(), map);
    }

    public static void onEventValue(StatisticsEvent statisticsEvent, long counter, String key, String value) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put(key, value);
        }
        // counter is narrowed by a cast, so values beyond the int range wrap; for example,
        // 2147483648L becomes -2147483648.
        MobclickAgent.onEventValue(HuobiApplication.getInstance(), statisticsEvent.getEventId(), map, (int) counter);
    }
}
