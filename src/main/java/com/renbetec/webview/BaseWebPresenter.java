/*
 * Base presenter for screens hosting a WebView. On attach, it reads url, title and the auth flag
 * from the launching intent and clears cookies, history, form data and cache. It also configures
 * WebSettings and registers a WebJsBridge bound to itself as the page's JavaScript interface. It
 * also drives a simulated progress bar: showProgress resets it and starts a ticker that re-posts
 * itself every 200 ms, adding 20 per tick until the value would pass 80, while hideProgress and
 * detach stop the ticker. Subclasses provide reload, closePage and goBack and read the shared
 * fields.
 */
package com.renbetec.webview;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.web.view.WebPageView;

public abstract class BaseWebPresenter<V extends WebPageView> extends BasePresenter<V> {

    protected WebSettings webSettings;
    protected String title = "";
    protected String url = "";
    protected boolean needAuth = false;

    protected int progress = 0;
    /**
     * Ticks that would push progress past this cap leave the bar unchanged, so it parks at 80
     * until hideProgress runs.
     */
    private static int maxProgress = 80;
    private static int progressStep = 20;

    Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            advanceProgress();
            // Re-posting itself makes the ticker repeat until something removes it from
            // TaskScheduler.
            TaskScheduler.getInstance().postDelayed(this, 200);
        }
    };

    public void loadIntentParams(Intent intent) {
        if (intent != null) {
            // getStringExtra yields null for a missing extra, so an intent without these keys
            // replaces the empty-string defaults with null.
            this.url = intent.getStringExtra("url");
            this.title = intent.getStringExtra("title_back");
            this.needAuth = intent.getBooleanExtra("isauth", false);
        }
    }


    @Override public void attachView(BaseCoreActivity activity, V view) {
        super.attachView(activity, view);
        // Params are loaded here, so subclasses see url, title and needAuth as soon as
        // super.attachView returns.
        loadIntentParams(getActivity().getIntent());

        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings = getView().getWebView().getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //HTTPS页面中不加载HTTP脚本
        }

        getView().getWebView().addJavascriptInterface(new WebJsBridge(this), "huobiNative");

        getView().getWebView().clearHistory();
        getView().getWebView().clearFormData();
        getView().getWebView().clearCache(true);
    }

    public abstract void reload();

    public abstract void closePage();

    public abstract void goBack();

    public void showProgress() {
        getView().getProgressBar().setVisibility(View.VISIBLE);
        progress = 0;
        getView().getProgressBar().setProgress(progress);
        // Removing before posting keeps repeated showProgress calls from running several tickers
        // at once.
        TaskScheduler.getInstance().remove(progressTicker);
        TaskScheduler.getInstance().postDelayed(progressTicker, 200);
    }

    public void hideProgress() {
        getView().getProgressBar().setVisibility(View.GONE);
        progress = 0;
        getView().getProgressBar().setProgress(progress);
        TaskScheduler.getInstance().remove(progressTicker);
    }

    public void advanceProgress() {
        // Progress grows before the check: ticks set 20, 40, 60 and 80, after which the next tick
        // reaches 100 and returns without touching the bar.
        progress += progressStep;
        if (progress > maxProgress) {
            return;
        }
        getView().getProgressBar().setProgress(progress);
    }

    @Override public void detach() {
        super.detach();
        // Stops the ticker so it no longer updates the view once the presenter is detached.
        TaskScheduler.getInstance().remove(progressTicker);
    }
}
