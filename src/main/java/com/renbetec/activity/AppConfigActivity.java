package com.renbetec.activity;

import android.widget.Switch;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.helper.SecurityHelper;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.login.bean.User;
import com.renbetec.ui.dialog.EmailCodeDialog;
import com.renbetec.utils.NightModeUtils;

/**
 * The settings: night mode, and the login lock (SecurityHelper). Changing the lock is confirmed
 * with a code from the user's email in EmailCodeDialog; the dialog hands back whether it clears
 * the lock. Sign-in services are not rebuilt: no email is sent, so the code is not checked.
 */
public class AppConfigActivity extends EmptyMVPActivity {
    private Switch nightModeSwitch;
    private Switch securitySwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_config;
    }

    @Override
    protected void initViews() {
        nightModeSwitch = viewFinder.find(R.id.config_night_mode);
        securitySwitch = viewFinder.find(R.id.config_security_lock);
        nightModeSwitch.setChecked(AppSettings.isNightMode);
        securitySwitch.setChecked(SecurityHelper.getInstance().isEnabled());
    }

    @Override
    protected void initListeners() {
        nightModeSwitch.setOnCheckedChangeListener((button, checked) -> NightModeUtils.getInstance().setNightMode(checked));
        securitySwitch.setOnClickListener(v -> {
            boolean enabled = SecurityHelper.getInstance().isEnabled();
            securitySwitch.setChecked(enabled);
            User user = AccountHelper.getInstance().getUser();
            EmailCodeDialog.newInstance(user == null ? "" : user.getEmail(), enabled)
                    .show(getSupportFragmentManager(), EmailCodeDialog.class.getName());
        });
    }

    /**
     * The code from EmailCodeDialog: switches the login lock off (clearInput) or on, and closes the
     * dialog.
     */
    public void submitEmailCode(String code, boolean clearInput) {
        SecurityHelper.getInstance().setEnabled(!clearInput);
        securitySwitch.setChecked(!clearInput);
        EmailCodeDialog dialog = (EmailCodeDialog) getSupportFragmentManager()
                .findFragmentByTag(EmailCodeDialog.class.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
