package com.renbetec.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.login.ui.UserSignupActivity;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * Token issued by the server state at login; the header assertion compares against its
     * URL-encoded form.
     */
    private String token;

    @Before
    public void setUp() {
        stubs.exchange.ExchangeState state = TestServer.start().state();
        synchronized (state) {
            token = state.login("tester", "test1234");
        }
        AccountHelper.getInstance().login(token, "10001");
    }

    /**
     * Builds and fully sets up a page for url, with "Back" as the back text and isauth set.
     */
    private WebViewActivity open(String url) {
        Intent intent = new Intent().putExtra("url", url).putExtra("title_back", "Back").putExtra("isauth", true);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebViewClient client(WebViewActivity page) {
        return shadowOf(page.getWebView()).getWebViewClient();
    }

    @Test
    public void loadsPageWithQueryAndTokenHeader() {
        WebViewActivity page = open(ApiUrls.KYC_URL + "?step=2");
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        // The activity appends its parameters after the existing query with "&": the encoded user
        // agent, version and appversion 231, the encoded device id, the language and isnight=0.
        assertEquals(ApiUrls.KYC_URL + "?step=2&userAgent=M%3Ahuobiapp%3Aphone%3Aandroid&version=231&deviceId="
                + ToastUtils.urlEncode(com.renbetec.app.device.DeviceInfo.getDeviceId()) + "&lang="
                + ToastUtils.getLanguage() + "&isnight=0&appversion=231", loaded);
        Map<String, String> headers = shadowOf(page.getWebView()).getLastAdditionalHttpHeaders();
        assertEquals(ToastUtils.urlEncode(token), headers.get("token"));
        assertEquals("Back", page.getBackTextView().getText().toString());

        // A page of another site gets no token.
        WebView web = page.getWebView();
        // The target address arrives URL-encoded in the url parameter and is loaded decoded, with
        // the same query appended; need_session=1 does not bring the token header with it.
        client(page).shouldOverrideUrlLoading(web, "huobiapp://?action=spread&url=http%3A%2F%2Felsewhere.example%2F&need_session=1");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://elsewhere.example/?userAgent="));
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().isEmpty());
    }

    @Test
    public void pageWithAnOldTokenSendsTheUserToLogin() {
        stubs.exchange.ExchangeState state = TestServer.start().state();
        synchronized (state) {
            // The tester's token is expired in the server state before the page opens, so the
            // token stored at setUp no longer passes the page's check.
            state.expireToken("tester");
        }
        Intent intent = new Intent().putExtra("url", ApiUrls.CREDIT_URL).putExtra("title_back", "Back").putExtra("isauth", true);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity page = controller.get();
        // The check finishes after setup, so the test polls the started activities until the login
        // screen shows up instead of idling once.
        MainLooperWait.until("login screen", () -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            return next != null && UserLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Besides sending the user to login, the failed check also logs the helper out.
        assertFalse(AccountHelper.getInstance().isLoggedIn());

        // back on the page with a token that has run out again, the token is checked again
        synchronized (state) {
            // A fresh login followed at once by expiry gives a token that was valid when stored
            // but stale by the time the page resumes.
            AccountHelper.getInstance().login(state.login("tester", "test1234"), "10001");
            state.expireToken("tester");
        }
        // Pausing and resuming runs the check again; the test expects it on resume, not only at
        // creation.
        controller.pause().resume();
        MainLooperWait.until("login screen again", () -> {
            // peek leaves the intent in the queue, whereas the get in the first wait removes each
            // intent it reads.
            Intent next = shadowOf(page).peekNextStartedActivity();
            return next != null && UserLoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void appActionsFromThePage() {
        WebViewActivity page = open(ApiUrls.HELP_URL);
        WebView web = page.getWebView();

        client(page).shouldOverrideUrlLoading(web, "huobiapp://?action=share&title=T&content=C&url=http%3A%2F%2Fx.example%2F&image=http%3A%2F%2Fx.example%2Fi.png");
        // The started intent wraps the share intent in EXTRA_INTENT; its text is the content
        // followed directly by the decoded URL, with no separator.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Chttp://x.example/", share.getStringExtra(Intent.EXTRA_TEXT));

        client(page).shouldOverrideUrlLoading(web, "huobiapp://?action=openbrowser&url=http%3A%2F%2Fx.example%2F");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://x.example/", browser.getDataString());
        // openbrowser also finishes the page, so the actions below each use a freshly opened
        // activity.
        assertTrue(page.isFinishing());

        WebViewActivity closing = open(ApiUrls.HELP_URL);
        client(closing).shouldOverrideUrlLoading(closing.getWebView(), "huobiapp://?action=closebrowser");
        assertTrue(closing.isFinishing());

        WebViewActivity login = open(ApiUrls.HELP_URL);
        // Loading the login address, even with a query, is turned into a start of
        // UserLoginActivity.
        client(login).shouldOverrideUrlLoading(login.getWebView(), ApiUrls.LOGIN_URL + "?from=page");
        assertEquals(UserLoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void javascriptBridgeCalls() throws Exception {
        WebViewActivity page = open(ApiUrls.HELP_URL);
        WebJsBridge bridge = (WebJsBridge) shadowOf(page.getWebView()).getJavascriptInterface("huobiNative");

        // Bridge methods are called from a JavaScript thread, not the main one, so the alert is
        // made on another thread; its dialog exists only after the main looper is idled.
        Thread bridgeThread = new Thread(() -> bridge.alert("Notice", "Hello", "OK"));
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        bridge.goKyc("KYC", "Verify first", "Later", "Verify", 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog kyc = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button takes its text from the fourth argument; clicking it starts the
        // identity check screen.
        assertEquals("Verify", kyc.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        kyc.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KycIdentificateActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A known symbol starts the "com.renbetec.pro" action, while an unknown one falls back to
        // the "com.renbetec.trade" action with btccny.
        bridge.goTrade("ethbtc");
        Intent pro = shadowOf(page).getNextStartedActivity();
        assertEquals("com.renbetec.pro", pro.getAction());
        assertEquals("ethbtc", pro.getStringExtra("symbolId"));
        bridge.goTrade("nosuch");
        Intent trade = shadowOf(page).getNextStartedActivity();
        assertEquals("com.renbetec.trade", trade.getAction());
        assertEquals("btccny", trade.getStringExtra("symbolId"));

        bridge.goRegister("google");
        Intent register = shadowOf(page).getNextStartedActivity();
        assertEquals(UserSignupActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("google", register.getStringExtra("utm_source"));
        // Opening signup passes the source as utm_source and finishes the page.
        assertTrue(page.isFinishing());
    }
}
