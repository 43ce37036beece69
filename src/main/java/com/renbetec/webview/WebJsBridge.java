/*
 * Methods exposed to page JavaScript once BaseWebPresenter registers this bridge. They let a page
 * log readiness, show a one- or two-button dialog, start KYC, switch to sign-up or open a trade
 * screen. Each call reaches Android through the host presenter's page activity. The two dialog
 * methods first check that the view is alive and then build the dialog on the UI thread.
 */
package com.renbetec.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.renbetec.baselib.util.AppLogger;
import com.renbetec.cn.R;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.login.ui.UserSignupActivity;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.view.DialogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WebJsBridge {

    private BaseWebPresenter host;

    public WebJsBridge(BaseWebPresenter host) {
        this.host = host;
    }

    @JavascriptInterface
    public void ready() {
        AppLogger.log("JS is ready for call");
    }

    @JavascriptInterface
    public void alert(String title, String message, String actionLabel) {
        // If the page view is no longer alive, the call is dropped instead of opening a dialog.
        if (!host.getView().isAlive()) {
            return;
        }
        Activity activity = host.getPage().getActivity();
        // Bridge calls come on the WebView's own thread; dialogs are built on the main thread.
        activity.runOnUiThread(() -> DialogUtils.showOneButtonDialog(activity, title, message, actionLabel, DialogDismissListener.getInstance()));
    }

    @JavascriptInterface
    public void goKyc(String title, String message, String cancelLabel, String actionLabel, int requestCode) {
        if (!host.getView().isAlive()) {
            return;
        }

        Activity activity = host.getPage().getActivity();
        // The negative button does nothing beyond the dialog's own handling, and the positive
        // button starts KYC for this activity.
        activity.runOnUiThread(() -> DialogUtils.showTwoButtonDialog(activity, title, message, cancelLabel, actionLabel, new DialogUtils.DialogClickListener() {
            @Override
            public void onNagetiveBtnClick(DialogInterface dialog, int which) {

            }

            @Override
            public void onPositiveBtnClick(DialogInterface dialog, int which) {
                KycManager.getInstance().startKyc(activity);
            }
        }));
    }

    @JavascriptInterface
    public void goRegister(String channel) {
        Activity activity = host.getPage().getActivity();
        Intent intent = new Intent(activity, UserSignupActivity.class);
        intent.putExtra("utm_source", channel);
        activity.startActivity(intent);
        // The web page's activity is finished after sign-up starts, so it is not left beneath it.
        activity.finish();
    }

    @JavascriptInterface
    public void goTrade(String symbol) {
        Activity activity = host.getPage().getActivity();
        // Symbols not found in the string array resource fall back to "btccny" before the trade
        // type is resolved.
        Set<String> symbolIds = new HashSet<>(Arrays.asList(activity.getResources().getStringArray(R.array.m)));
        if (!symbolIds.contains(symbol)) {
            symbol = "btccny";
        }
        TradeType tradeType = TradeType.from(symbol);
        // The trade type chooses which implicit intent action opens the screen, with the symbol
        // passed as the symbolId extra.
        String url = TradeType.PRO.equals(tradeType) ? "com.renbetec.pro" : "com.renbetec.trade";
        activity.startActivity(new Intent(url).putExtra("symbolId", symbol));
    }
}
