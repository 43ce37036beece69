/*
 * Feeds one SMS, stored as a hex PDU, to SmsVerificationActivity as an SMS_RECEIVED broadcast. The
 * same message arrives twice: first while the activity is paused, when the code field must stay
 * empty, and then after resume, when the code must be filled in. receiveSms turns the hex into
 * bytes, sends the broadcast and idles the main looper so that delivery finishes before the check.
 */
package com.renbetec.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renbetec.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmsVerificationTest {
    /** A GSM SMS-DELIVER from +8613800000000: "Your code is 482913". */
    private static final String PDU = "00040D91683108000000F000005210213140000013D9775D0E1ABFC965507A0EA2E164B9D80C";

    private static void receiveSms(ActivityController<SmsVerificationActivity> controller) {
        // Two hex characters per byte, so the array is half the string's length; for example "0D"
        // parses to 13.
        byte[] bytes = new byte[PDU.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        // Mirrors the platform broadcast: "pdus" holds an array with one byte[], and "format"
        // names the 3GPP encoding.
        controller.get().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{bytes}).putExtra("format", "3gpp"));
        // Broadcast delivery runs on the main looper, so it is idled before the caller reads the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fillsTheCodeOnlyWhileResumed() {
        ActivityController<SmsVerificationActivity> controller = Robolectric.buildActivity(SmsVerificationActivity.class).setup();
        TextView code = controller.get().findViewById(R.id.sms_code_text);

        // A message that arrives while paused must leave the field empty.
        controller.pause();
        receiveSms(controller);
        assertEquals("", code.getText().toString());

        controller.resume();
        receiveSms(controller);
        assertEquals("482913", code.getText().toString());
    }
}
