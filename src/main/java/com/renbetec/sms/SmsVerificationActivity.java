/*
 * Shows an SMS verification code on screen. In onCreate the activity passes itself to
 * SmsReceiver.setCallback and registers a receiver for the SMS-received broadcast; onDestroy
 * unregisters it. onSmsCode writes the code into the text view only while the activity sits
 * between onResume and onPause, so a code delivered while paused is dropped rather than queued.
 */
package com.renbetec.sms;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.renbetec.cn.R;

public class SmsVerificationActivity extends Activity implements SmsCodeCallback {

    private TextView codeText;
    private SmsReceiver smsReceiver;
    /**
     * Set in onResume and cleared in onPause; onSmsCode checks it before touching the view.
     */
    private boolean     resumed     = false;
    private String      smsAction   = "android.provider.Telephony.SMS_RECEIVED";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verification);
        SmsReceiver.setCallback(this);
        codeText = findViewById(R.id.sms_code_text);
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(smsAction);
        registerReceiver(smsReceiver, filter);
    }

    @Override protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate. Android reports a leaked receiver if an
        // activity is destroyed while its receiver is still registered.
        unregisterReceiver(smsReceiver);
    }

    @Override public void onSmsCode(String code) {
        if (resumed) {
            codeText.setText(code);
        }
    }
}
