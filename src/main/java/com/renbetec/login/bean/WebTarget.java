/*
 * A login target that opens url in WebViewActivity with a title, back label and auth flag fixed at
 * construction. Its state is three Strings and a boolean, all of them serializable, and
 * allowTrader is always false.
 */
package com.renbetec.login.bean;

import android.app.Activity;

import com.renbetec.activity.WebViewActivity;

import java.io.Serializable;

/**
 * Opens a page in the in-app browser.
 */
public class WebTarget implements LoginTarget, Serializable {
    private final String title;
    private final String url;
    private final String backLabel;
    private final boolean needAuth;

    public WebTarget(String title, String url, String backLabel, boolean needAuth) {
        this.title = title;
        this.url = url;
        this.backLabel = backLabel;
        this.needAuth = needAuth;
    }

    @Override
    public void show(Activity activity) {
        WebViewActivity.start(activity, url, title, backLabel, needAuth);
    }

    @Override
    public boolean allowTrader() {
        return false;
    }
}
