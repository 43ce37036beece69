/*
 * Shows a fixed string resource (a8i) as an underlined link. A copy button places that text on the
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

public class BCCDepositActivity extends EmptyMVPActivity {

    private TextView addressView;
    private TextView copyView;

    @Override
    protected int getLayoutId() {
        return R.layout.af;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addressView = viewFinder.find(R.id.gi);
        copyView = viewFinder.find(R.id.gj);

        // The UnderlineSpan runs from index 0 to the end of the string, so the whole text is
        // underlined. The span flags are 0.
        SpannableString content = new SpannableString(getString(R.string.a8i));
        content.setSpan(new UnderlineSpan(), 0, getString(R.string.a8i).length(), 0);
        addressView.setText(content);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The label and the clip text are both the displayed text, which is the resource
                // string a8i.
                cmb.setPrimaryClip(ClipData.newPlainText(addressView.getText(), addressView.getText()));
                ToastUtils.show(BCCDepositActivity.this, R.string.a4t);
            }
        });
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent actionIntent = new Intent();
                // The Uri comes from the resource string again, not from the view, so it matches
                // what is shown.
                Uri uri = Uri.parse(getString(R.string.a8i));
                actionIntent.setAction(Intent.ACTION_VIEW);
                actionIntent.setData(uri);
                startActivity(actionIntent);
            }
        });
    }
}
