/*
 * Shows the user's verification step on a text page with a continue button that opens the KYC web
 * page in WebViewActivity. The step comes from the "params_kyc_step" extra that
 * KycManager.startKyc puts in the intent.
 */
package com.renbetec.kyc.ui;

import android.widget.Button;

import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.view.TopBar;

/**
 * Identity verification: shows the step the user is at (extra "params_kyc_step") and goes on
 * with the verification on the server's KYC page.
 */
public class KycIdentificateActivity extends EmptyMVPActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initViews() {
        ((TopBar) viewFinder.findView(R.id.text_page_bar)).setTitle(getString(R.string.session_kyc));
        viewFinder.findTextView(R.id.text_page_text).setText(getString(R.string.session_kyc_step,
                getIntent().getIntExtra("params_kyc_step", 0)));
        Button next = viewFinder.find(R.id.text_page_action);
        next.setText(R.string.session_kyc_continue);
        // Made visible here rather than left to the layout's own setting.
        next.setVisibility(Button.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Each tap starts WebViewActivity on ApiUrls.KYC_URL with R.string.j9 as its title.
        viewFinder.findView(R.id.text_page_action).setOnClickListener(v ->
                WebViewActivity.start(this, ApiUrls.KYC_URL, getString(R.string.j9), true));
    }
}
