/*
 * Reuses the text-page layout: initViews writes the current user's details into its text and turns
 * its action button into a visible logout button, whose listener logs out through AccountHelper,
 * tracks the logout and closes the screen.
 */
package com.renbetec.activity;

import android.widget.Button;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.login.bean.User;
import com.renbetec.statistics.MaxentTrackerHelper;
import com.renbetec.view.TopBar;

/**
 * The user's account: name, uid, email and phone, and logging out.
 */
public class UserCenterActivity extends EmptyMVPActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initViews() {
        ((TopBar) viewFinder.findView(R.id.text_page_bar)).setTitle(getString(R.string.session_user_center));
        User user = AccountHelper.getInstance().getUser();
        // With no logged-in user the text stays as the layout leaves it, but the logout button
        // still appears.
        if (user != null) {
            viewFinder.findTextView(R.id.text_page_text).setText(getString(R.string.session_user_line,
                    user.getFullName(), user.getUid(), user.getEmail(), user.getPhone()));
        }
        Button logout = viewFinder.find(R.id.text_page_action);
        logout.setText(R.string.session_logout);
        logout.setVisibility(Button.VISIBLE);
    }

    @Override
    protected void initListeners() {
        viewFinder.findView(R.id.text_page_action).setOnClickListener(v -> {
            AccountHelper.getInstance().logout();
            MaxentTrackerHelper.trackLogout();
            finish();
        });
    }
}
