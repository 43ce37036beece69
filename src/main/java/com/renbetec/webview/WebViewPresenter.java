/*
 * Presenter for the generic in-app web page screen, built on BaseWebPresenter. attachView closes
 * the page and sends the user to login when the page needs auth and nobody is logged in. Otherwise
 * it configures the WebView and loads the intent URL through loadPage, which appends device and
 * app query parameters and, for same-origin auth pages, a token header. onResume either resets the
 * request flag, finishes the page, or refreshes the token, and a failed refresh leads to login.
 * The inner WebClient intercepts the app's custom-scheme links, drives the progress bar and error
 * view, and handles SSL errors differently by distribution channel.
 */
package com.renbetec.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.AppSettings;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.constants.AppLinks;
import com.renbetec.web.view.WebDetailView;
import com.renbetec.lifecycle.ForegroundMonitor;
import com.renbetec.login.bean.WebTarget;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.response.BaseResponse;
import com.renbetec.utils.ChannelUtils;
import com.renbetec.utils.ToastUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class WebViewPresenter extends BaseWebPresenter<WebDetailView> {


    private WebClient webClient;
    /**
     * Guards refreshToken so only one request is in flight. Every callback clears it, and so does
     * onResume's login-required branch.
     */
    private boolean requesting = false;


    public WebViewPresenter() {
        webClient = new WebClient();
    }

    @Override
    public void attachView(BaseCoreActivity activity, WebDetailView view) {
        super.attachView(activity, view);

        if (needAuth && !AccountHelper.getInstance().isLoggedIn()) { //需要登录准备跳转
            LoginNavigator.startLoginIfNeeded(getActivity(), new WebTarget("", url, title, needAuth));
            getActivity().finish();
            // Returning here skips all WebView setup, since the activity is already finishing.
            return;
        }

        getView().getBackTextView().setText(title);
        getView().getWebView().setWebViewClient(webClient);
        getView().getWebView().setWebChromeClient(new WebChromeClient());
        String webUAString = webSettings.getUserAgentString();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The app marker is appended directly to the default user agent with no separator added.
        webSettings.setUserAgentString(webUAString + "M:huobiapp:phone:android");
        webSettings.setLoadWithOverviewMode(true);
        loadPage(url);
    }

    public void loadPage(String url) {
        String isnight = AppSettings.isNightMode ? "1" : "0";

        // Version and appversion are both the fixed "231", and every value is URL-encoded before
        // formatting.
        String params = String.format("userAgent=%s&version=%s&deviceId=%s&lang=%s&isnight=%s&appversion=%s",
                ToastUtils.urlEncode("M:huobiapp:phone:android"), ToastUtils.urlEncode("231"),
                ToastUtils.urlEncode(DeviceInfo.getDeviceId()), ToastUtils.urlEncode(ToastUtils.getLanguage()), ToastUtils.urlEncode(isnight), ToastUtils.urlEncode("231"));

        getView().getWebView().clearHistory();
        String requestUrl;
        // The separator depends on whether the URL already has a query. For example, "/a?b=1"
        // becomes "/a?b=1&userAgent=...", while "/a" becomes "/a?userAgent=...".
        if (url.contains("?")) {
            requestUrl = url + "&" + params;
        } else {
            requestUrl = url + "?" + params;
        }
        showProgress();
        Map<String, String> extra = new ArrayMap<>();
        // The token header is sent only when the page needs auth, the target shares scheme and
        // host with the intent URL, and the stored token is non-empty. A spread link to another
        // host therefore gets no token.
        if (needAuth && sharesPageOrigin(url) && AccountHelper.getInstance().getToken() != null && !AccountHelper.getInstance().getToken().equals("")) {
            String t = ToastUtils.urlEncode(AccountHelper.getInstance().getToken());
            extra.put("token", t);
        }
        // When no token applies, the header map stays empty and the page loads with only the
        // default headers.
        getView().getWebView().loadUrl(requestUrl, extra);
    }

    /**
     * Compares scheme and host, ignoring case, against the intent URL rather than the current
     * page. Ports and paths are ignored, and a null host on either side gives false.
     */
    private boolean sharesPageOrigin(String target) {
        Uri base = Uri.parse(this.url);
        Uri dest = Uri.parse(target);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(dest.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(dest.getScheme());
    }

    public void reloadUrl() {
        loadPage(url);
    }

    public void refreshToken() {
        // The request is skipped for pages without auth and while an earlier request is pending.
        if (needAuth && !requesting) {
            requesting = true;
            PostParams params = HttpRequestBuilder.create()
                    .url(ApiUrls.TOKEN_LOGIN_URL)
                    .add("token", AccountHelper.getInstance().getToken())
                    .add("email", "")
                    .add("password", "")
                    .add("userAgent", "M:huobiapp:phone:android")
                    .add("version", 231)
                    .add("deviceId", DeviceInfo.getDeviceId())
                    .add("lang", ToastUtils.getLanguage())
                    .build();
            NetworkClient.getInstance().execute(params, BaseResponse.class, CallbackWrapper.wrap(getView(), new ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(@NonNull BaseResponse baseResponse) {
                    super.onSuccess(baseResponse);
                    requesting = false;
                }

                @Override
                public void onFailure(@Nullable BaseResponse baseResponse) {
                    super.onFailure(baseResponse);
                    requesting = false;

                    // A failure response and a network error both clear the flag and hand off to
                    // login with no return target, while success only clears the flag.
                    LoginNavigator.startLoginIfNeeded(WebViewPresenter.this.getActivity(), null);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    requesting = false;
                    LoginNavigator.startLoginIfNeeded(WebViewPresenter.this.getActivity(), null);
                }
            }));
        }
    }

    @Override public void reload() {
        loadPage(url);
    }

    @Override public void onResume() {
        super.onResume();

        // When login is required, only the request flag is reset and no refresh is sent. Otherwise
        // an auth page with no logged-in user closes, and any other page goes to refreshToken,
        // which does nothing unless the page needs auth.
        if (needAuth && ForegroundMonitor.getInstance().isLoginRequired(getActivity())) {
            requesting = false;
        } else {
            if (needAuth && !AccountHelper.getInstance().isLoggedIn()) { //需要登录准备跳转
                getActivity().finish();
                return;
            }

            refreshToken();
        }
    }

    @Override public void detach() {
        super.detach();
        // The WebView may already be null here, so it is paused and cleared only if present.
        if (getView().getWebView() != null) {
            getView().getWebView().onPause();
            getView().getWebView().clearHistory();
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hides any error view left by a previous failed load as soon as a new page starts.
            getView().hideErrorView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
            // This starts as true, so an openbrowser or spread link without a url, or an exception
            // in any custom-scheme branch, still returns true and keeps the WebView from loading
            // that link itself.
            boolean handled = true;
            try {
                if (pageUrl.startsWith("huobiapp://?action=closebrowser")) {
                    getActivity().finish();
                    handled = true;
                } else if (pageUrl.startsWith("huobiapp://?action=openbrowser")) {
                    // The url query parameter is opened outside the app, and then this page is
                    // closed.
                    URI uri = new URI(pageUrl);
                    String query = uri.getQuery();
                    HashMap<String, String> q = ToastUtils.parseQuery(query);
                    String openUrl = ToastUtils.getParam(q, "url");
                    if (openUrl != null && !openUrl.equals("")) {
                        AppLinks.openInBrowser(getActivity(),openUrl);
                        getActivity().finish();
                        handled = true;
                    }
                } else if (pageUrl.startsWith("alipayqr://platformapi/startapp")) {
                    // Links with the second custom-scheme prefix are handed to the system as an
                    // intent whose data is the link.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(pageUrl));
                    getActivity().startActivity(intent);
                    handled = true;
                }else if (pageUrl.startsWith("huobiapp://?action=spread")) {
                    URI uri = new URI(pageUrl);
                    String query = uri.getQuery();
                    HashMap<String, String> q = ToastUtils.parseQuery(query);
                    String openUrl = ToastUtils.getParam(q, "url");
                    if (openUrl != null && !openUrl.equals("")) {
                        String needSession = ToastUtils.getParam(q, "need_session");

                        Intent intent = new Intent();
                        intent.putExtra("url", openUrl);
                        // With need_session=1, the link goes through loadPage, adding params and a
                        // possible token, only if startLoginIfNeeded returns false. Without it,
                        // the link is loaded bare on the WebView.
                        if (needSession != null && needSession.equals("1")) {
                            if (!LoginNavigator.startLoginIfNeeded(getActivity(), null)) {
                                loadPage(openUrl);
                            }
                        } else {
                            view.loadUrl(openUrl);
                        }

                        handled = true;
                    }
                }else if (pageUrl.startsWith("huobiapp://?action=share")) {
                    URI uri = new URI(pageUrl);
                    String query = uri.getQuery();
                    HashMap<String, String> q = ToastUtils.parseQuery(query);
                    String title = ToastUtils.getParam(q, "title");
                    String content = ToastUtils.getParam(q, "content");
                    String strUrl = ToastUtils.getParam(q, "url");
                    Log.e("strUrl=  ",strUrl);
                    String image = ToastUtils.getParam(q, "image");

                    Log.e("iamgeUrl",image);

                    // The shared text is the content immediately followed by the link, and the
                    // link and image are also passed separately.
                    ToastUtils.share(getActivity(),title,content+strUrl,strUrl,image);

                    handled = true;
                } else {
                    // Links to the login API open native login and close the page. Any other link
                    // is left for the WebView to load, with the progress bar restarted.
                    handled = pageUrl.contains(ApiUrls.LOGIN_URL);
                    if (!handled) {
                        showProgress();
                    } else {
                        UserLoginActivity.start(getActivity());
                        getActivity().finish();
                        handled = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return handled;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            String channel = ChannelUtils.getChannel();
            // Only on the one channel matched here does the user get a choice to proceed or
            // cancel. Every other channel cancels the load at once.
            if (channel.equals("google")) {
                try {
                    hideProgress();
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

                    String message;
                    // The generic message is the default, and each recognised primary SSL error
                    // replaces it with a specific one.
                    String messageType = getContext().getString(R.string.ss);
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_NOTYETVALID:
                            messageType = getContext().getString(R.string.sv);
                            break;
                        case SslError.SSL_EXPIRED:
                            messageType = getContext().getString(R.string.st);
                            break;
                        case SslError.SSL_IDMISMATCH:
                            messageType = getContext().getString(R.string.su);
                            break;
                        case SslError.SSL_UNTRUSTED:
                            messageType = getContext().getString(R.string.sw);
                            break;
                    }

                    message = messageType + getContext().getString(R.string.k9);
                    dialog.setTitle(getContext().getString(R.string.ss));
                    dialog.setMessage(message);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.a19), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.eh), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });

                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                hideProgress();
                handler.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            hideProgress();
            // Failures on the app's own custom scheme only hide progress, with no error view and
            // no toast.
            if (!failingUrl.startsWith("huobiapp://")) {
                getView().showErrorView();
                ToastUtils.showToast(getActivity(), R.string.wl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //完成
            hideProgress();
            getView().getTitleView().setText(view.getTitle());
            // Reaching exactly the intent URL clears history, so back navigation cannot go before
            // the start page.
            if (WebViewPresenter.this.url.equals(url)) {
                getView().getWebView().clearHistory();
            }
            // The close button is shown once the WebView has back history, and it is never hidden
            // here.
            if (getView().getWebView() != null && getView().getWebView().canGoBack()) {
                getView().getCloseButton().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void goBack() {
        // This steps back in the WebView's history when possible and reveals the close button.
        // Otherwise it closes the screen.
        if (getView().getWebView() != null && getView().getWebView().canGoBack()) {
            getView().getWebView().goBack();
            getView().getCloseButton().setVisibility(View.VISIBLE);
        } else {
            getActivity().finish();
        }
    }

    @Override public void closePage() {
        // Closes the screen regardless of the WebView's history.
        getActivity().finish();
    }

}
