package com.renbetec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers: short toasts (one at a time), times, the request language, number text and
 * URL parameters.
 */
public class ToastUtils {
    private static Toast toast;

    /**
     * Shows a short toast, replacing the one still shown; empty text shows nothing.
     */
    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        reset();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastMessage(Context context, String text) {
        show(context, text);
    }

    /**
     * Takes away the toast still shown.
     */
    public static void reset() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long currentTimeSeconds() {
        return now() / 1000;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return format("HH:mm:ss", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * Local time to epoch seconds; month counts from 0.
     */
    public static long toTimestamp(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Epoch seconds of 00:00:00 of the day holding millis.
     */
    public static long getDayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return toTimestamp(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    }

    /**
     * Epoch seconds of 23:59:59 of the day holding millis.
     */
    public static long getDayEnd(long millis) {
        return getDayStart(millis) + 24 * 3600 - 1;
    }

    /**
     * Start of the default record range, in epoch seconds: the day 30 days ago.
     */
    public static long getDefaultStartTime() {
        return getDayStart(now() - 30L * 24 * 3600 * 1000);
    }

    /**
     * End of the default record range, in epoch seconds: the end of today.
     */
    public static long getDefaultEndTime() {
        return getDayEnd(now());
    }

    public static boolean isEnglish(Context context) {
        return !"zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * The "lang" value of requests: zh_CN for Chinese, en_US otherwise.
     */
    public static String getLanguage() {
        return isEnglish(null) ? "en_US" : "zh_CN";
    }

    public static String getLanguage(Context context) {
        return getLanguage();
    }

    public static String getLang() {
        return getLanguage();
    }

    public static String getLang(Context context) {
        return getLanguage();
    }

    public static String getLangCode() {
        return getLanguage();
    }

    public static String getLanguageCode() {
        return getLanguage();
    }

    public static String getLanguageCode(Context context) {
        return getLanguage();
    }

    public static String getAcceptLanguage() {
        return getLanguage().replace('_', '-');
    }

    public static String formatAmount(String value, int scale) {
        return NumberUtils.format(value, scale);
    }

    public static String formatAmount(BigDecimal value, int scale) {
        return NumberUtils.format(value, scale);
    }

    public static String formatNumber(double value, int scale) {
        return NumberUtils.format(value, scale);
    }

    public static String formatPrice(double value, int scale) {
        return NumberUtils.format(value, scale);
    }

    public static String formatPrice(String value, int scale) {
        return NumberUtils.format(value, scale);
    }

    public static String formatFloat(float value, int scale) {
        return NumberUtils.format(String.valueOf(value), scale);
    }

    public static String join(String[] parts, String separator) {
        return TextUtils.join(separator, parts);
    }

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parameters of a query string ("a=1&b=2"), decoded.
     */
    public static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * The parameter's value, or "" when it is missing.
     */
    public static String getParam(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /**
     * The address with its name hidden but for the first two characters: "ab***@example.com".
     */
    public static String formatEmail(String email) {
        int at = email.indexOf('@');
        if (at < 0) {
            return email;
        }
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }

    /**
     * How the asset password is sent: the lowercase hex MD5 of its UTF-8 text.
     */
    public static String encodePassword(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the system share sheet with the title and the text (which carries the page link).
     */
    public static void share(Activity activity, String title, String text, String url, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
