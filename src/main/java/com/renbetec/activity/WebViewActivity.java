/*
 * Hosts a WebView run by WebViewPresenter. The static helpers pack the launch extras into an
 * Intent; BaseActivity then binds the views and attaches the presenter with this activity as its
 * WebDetailView. The presenter reaches the web view, progress bar, back word, close button and
 * title through the getters and switches the error view; back, close, retry and the system back
 * key all go to it.
 */
package com.renbetec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.web.view.WebDetailView;
import com.renbetec.webview.WebViewPresenter;

/**
 * The in-app browser. Extras: "url", "title_back" (the back word), "isauth" (the page needs the
 * logged-in user; the token goes along) and "title" (shown until the page gives its own).
 */
public class WebViewActivity extends BaseActivity implements WebDetailView {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView backText;
    private TextView titleText;
    private View closeButton;
    private View errorView;

    /**
     * Leaves the title extra null, so the title view starts empty.
     */
    public static void start(Context context, String url, String backLabel, boolean isAuth) {
        context.startActivity(intent(context, url, null, backLabel, isAuth));
    }

    public static void start(Context context, String url, String title, String backLabel, boolean isAuth) {
        context.startActivity(intent(context, url, title, backLabel, isAuth));
    }

    /**
     * The request code returns to the caller's onActivityResult when this screen finishes.
     */
    public static void start(Activity activity, String url, String backLabel, boolean isAuth, int requestCode) {
        activity.startActivityForResult(intent(activity, url, null, backLabel, isAuth), requestCode);
    }

    public static void open(Activity activity, String url, String backLabel, boolean isAuth) {
        start(activity, url, backLabel, isAuth);
    }

    /**
     * Every start funnels here, so each launch carries the same four extras.
     */
    private static Intent intent(Context context, String url, String title, String backLabel, boolean isAuth) {
        return new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title)
                .putExtra("title_back", backLabel).putExtra("isauth", isAuth);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected PresenterBase getMvpPresenter() {
        return new WebViewPresenter();
    }

    @Override
    protected ViewBase getMvpView() {
        return this;
    }

    @Override
    protected void initViews() {
        webView = viewFinder.find(R.id.web_view);
        progressBar = viewFinder.find(R.id.web_progress);
        backText = viewFinder.findTextView(R.id.web_back);
        titleText = viewFinder.findTextView(R.id.web_title);
        closeButton = viewFinder.findView(R.id.web_close);
        errorView = viewFinder.findView(R.id.web_error);
        // Runs before BaseActivity attaches the presenter, so the passed title is in place when
        // the presenter starts.
        titleText.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initListeners() {
        // presenter() is called at click time, not here, because BaseActivity creates and attaches
        // the presenter only after initListeners returns.
        backText.setOnClickListener(v -> presenter().goBack());
        closeButton.setOnClickListener(v -> presenter().closePage());
        viewFinder.findView(R.id.web_retry).setOnClickListener(v -> presenter().reload());
    }

    private WebViewPresenter presenter() {
        // Returns null before onCreate has assigned the presenter; the cast holds because
        // getMvpPresenter returns a WebViewPresenter.
        return (WebViewPresenter) getPresenter();
    }

    @Override
    public void onBackPressed() {
        // Skips super, so the back key never closes the screen by itself; the presenter's goBack
        // decides.
        presenter().goBack();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public TextView getBackTextView() {
        return backText;
    }

    @Override
    public View getCloseButton() {
        return closeButton;
    }

    @Override
    public TextView getTitleView() {
        return titleText;
    }

    @Override
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }
}
