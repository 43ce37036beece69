/*
 * Joins the bodies of every message in an SMS broadcast and passes the first standalone 4 to 8
 * digit run to one static callback. setCallback must run before a message arrives, or nothing is
 * parsed.
 */
package com.renbetec.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads incoming SMS and hands the first 4 to 8 digit number of a message to the callback.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * The lookarounds reject a run inside a longer number: "123456789" gives no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");
    private static SmsCodeCallback callback;

    public static void setCallback(SmsCodeCallback smsCodeCallback) {
        callback = smsCodeCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || callback == null) {
            return;
        }
        // Segments are joined first, so a code split across parts is still found.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            callback.onSmsCode(matcher.group());
        }
    }
}
