/*
 * Builds the screen's help line from three strings: the first and last are tinted with color w,
 * and the middle one is a link that opens the Udesk chat. The link is drawn in color dy without an
 * underline. LinkMovementMethod lets the TextView pass taps to the ClickableSpan, and the
 * transparent highlight hides the tap flash.
 */
package com.renbetec.finance.ui;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;

import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;

public class VedioAuthenticationActivity extends EmptyMVPActivity {
    private TextView agreementText;

    @Override
    protected int getLayoutId() {
        return R.layout.bt;
    }

    @Override
    protected void initViews() {
        // The parent's view setup runs before this activity's own.
        super.initViews();
        agreementText = (TextView) viewFinder.findView(R.id.rm);
        SpannableStringBuilder availableResponseBuilder = new SpannableStringBuilder(getString(R.string.a5c));
        SpannableStringBuilder udeskBuilder = new SpannableStringBuilder(getString(R.string.a5d));
        SpannableStringBuilder availableTimeBuilder = new SpannableStringBuilder(getString(R.string.a5e));
        // Each span runs from 0 to the builder's length, so it covers its whole string and nothing
        // appended later.
        availableResponseBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.w)), 0, availableResponseBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        udeskBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the chat with this activity as the context.
                UdeskSDKManager.getInstance().entryChat(VedioAuthenticationActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(VedioAuthenticationActivity.this, R.color.dy));
                // Turns off the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        }, 0, udeskBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        availableTimeBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.w)), 0, availableTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without this movement method the clickable span would not react to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        // append keeps each builder's spans, so the three colours and the link survive the join.
        agreementText.setText(availableResponseBuilder.append(udeskBuilder).append(availableTimeBuilder));
    }
}
