package com.renbetec.web.view;

import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renbetec.app.BaseView;

/**
 * A screen showing a web page with a load progress bar.
 */
public interface WebPageView extends BaseView {
    WebView getWebView();

    ProgressBar getProgressBar();
}
