/*
 * Fills the shared text-page layout once, in initViews: the bar gets the channel title, and the
 * text gets a formatted line holding ChannelUtils' channel and this package's version name.
 */
package com.renbetec.activity;

import android.content.pm.PackageManager;

import com.renbetec.app.empty.EmptyMVPActivity;
import com.renbetec.cn.R;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.view.TopBar;

/**
 * Which channel this install came from, and the app version.
 */
public class ChannelInfoActivity extends EmptyMVPActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    protected void initViews() {
        ((TopBar) viewFinder.findView(R.id.text_page_bar)).setTitle(getString(R.string.session_channel));
        String version;
        try {
            // Flag 0 asks for no extra package data, since only versionName is read; if the lookup
            // throws NameNotFoundException, the line shows an empty version instead of failing.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        viewFinder.findTextView(R.id.text_page_text).setText(getString(R.string.session_channel_line,
                ChannelUtils.getChannel(), version));
    }
}
