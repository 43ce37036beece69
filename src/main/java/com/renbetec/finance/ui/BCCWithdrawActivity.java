/*
 * Shows a fixed string resource (a8k) as an underlined link. A copy button places that text on the
 * clipboard and confirms with a toast. Tapping the link parses the same string as a Uri and hands
 * it to ACTION_VIEW.
 */
package com.renbetec.finance.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.utils.ToastUtils;

public class BCCWithdrawActivity extends EmptyMVPActivity {

    private TextView addressView;
    private TextView copyView;

    @Override
    protected int getLayoutId() {
        return R.layout.ag;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addressView = viewFinder.find(R.id.gk);
        copyView = viewFinder.find(R.id.gl);

        SpannableString content = new SpannableString(getString(R.string.a8k));
        // The UnderlineSpan covers index 0 through the full length, so the whole text is
        // underlined. The span flags are 0.
        content.setSpan(new UnderlineSpan(), 0, getString(R.string.a8k).length(), 0);
        addressView.setText(content);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label and the clip text both come from the displayed text, which is the
                // resource string a8k.
                cmb.setPrimaryClip(ClipData.newPlainText(addressView.getText(), addressView.getText()));
                ToastUtils.show(BCCWithdrawActivity.this, R.string.a4t);
            }
        });

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent actionIntent = new Intent();
                // The string is parsed again from the resource rather than read from the view.
                // Both end up with the same value.
                Uri uri = Uri.parse(getString(R.string.a8k));
                actionIntent.setAction(Intent.ACTION_VIEW);
                actionIntent.setData(uri);
                startActivity(actionIntent);
            }
        });
    }
}
