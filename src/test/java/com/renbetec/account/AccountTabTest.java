/*
 * Robolectric tests of the account tab fragment. The fragment runs inside a bare host activity,
 * and the tests drive it against a local test server whose state they edit directly. Each test
 * builds the host through an ActivityController and logs in through AccountHelper with a token
 * issued by the server state. It then pauses and resumes the controller so the tab refreshes as it
 * would on coming back from another screen. Asynchronous results are awaited with MainLooperWait
 * and checked through views and through the intents that clicks start. After each test the host is
 * closed and the login and cached assets are cleared.
 */
package com.renbetec.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renbetec.account.activity.FundTransferRecordsActivity;
import com.renbetec.account.activity.LeverCouponActivity;
import com.renbetec.account.api.AccountApi;
import com.renbetec.account.fragment.AccountFragment;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.ui.AssetDetailsActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.finance.ui.DepositListActivity;
import com.renbetec.finance.ui.WithDrawListActivity;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.view.CircleNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /** Hosts the account tab as the main screen does: obtained by class name, added and shown. */
    public static class Host extends BaseCoreActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set ahead of super.onCreate, since Android needs a theme in place
            // before any content is inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            Fragment tab = obtainFragment(AccountFragment.class.getName(), null, AccountFragment.class.getName());
            // commitNow runs the transaction at once rather than posting it, so the tab's views
            // already exist when setup() returns and the tests look them up.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).show(tab).commitNow();
        }
    }

    /**
     * The server's live state, shared with the server's own thread, which is why every read or
     * edit of it in these tests sits in a synchronized block on this object.
     */
    private ExchangeState state;
    private ActivityController<Host> controller;
    private Host host;

    @Before
    public void start() {
        state = TestServer.start().state();
        // Each test starts logged out, whatever user an earlier test left behind.
        AccountHelper.getInstance().logout();
    }

    /**
     * The tab is closed after each test, so that its presenter hears no later test's events; the
     * accounts cached for this test's user are dropped.
     */
    @After
    public void logOutAndClose() {
        AccountHelper.getInstance().logout();
        AssetManager.getInstance().clear();
        // Every test assigns the controller, so tearing down the host here never meets a null.
        controller.pause().stop().destroy();
    }

    /**
     * The token comes from the server state's own login under its lock. refreshUser is waited on
     * with toBlocking().single(), so the user's profile is loaded before the tab is next resumed.
     */
    private void logIn(String name, String password, String uid) {
        synchronized (state) {
            AccountHelper.getInstance().login(state.login(name, password), uid);
        }
        AccountHelper.getInstance().refreshUser().toBlocking().single();
    }

    /** The account tab opened (logged out), the user then logs in on the login screen and comes back. */
    private void openAndLogIn(String name, String password, String uid) {
        // setup() creates, starts and resumes the host while no one is logged in, so the tab first
        // renders its logged-out state.
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        logIn(name, password, uid);
        comeBack();
    }

    /** Back to the tab from another screen. */
    private void comeBack() {
        // Pausing first lets resume run its callbacks again, which is the point where the tab
        // re-reads the login and refetches.
        controller.pause().resume();
    }

    private View view(int id) {
        return host.findViewById(id);
    }

    /**
     * Throws a ClassCastException if the id names anything but a TextView.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the click started, or null when it started none; a menu entry that only
     * shows a toast returns null.
     */
    private Intent clicked(View v) {
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue of intents started by earlier steps.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // only the screen this click opens
        }
        v.performClick();
        // Runs whatever the click posted to the main looper, so a start queued through a handler
        // is seen before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * findViewByPosition gives null for a row not yet laid out, which is why tests idle the main
     * looper before reaching for entries.
     */
    private View menuEntry(int position) {
        RecyclerView menu = (RecyclerView) view(R.id.xr);
        return menu.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Walks one tab through three states: logged out, logged in as tester, and logged out again
     * after the server expires the token.
     */
    @Test
    public void loggedOutShowsTheLoginEntryLoggedInTheUserAndATokenErrorLogsOut() {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        // Lets posted layout and callbacks finish before visibilities and the row count are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.a8c).getVisibility());
        assertEquals(View.GONE, view(R.id.xo).getVisibility());
        assertEquals(host.getString(R.string.xh), text(host.getWindow().getDecorView(), R.id.ds));
        // Six menu entries are shown while logged out.
        assertEquals(6, ((RecyclerView) view(R.id.xr)).getAdapter().getItemCount());
        assertEquals(UserLoginActivity.class.getName(), clicked(view(R.id.a8c)).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // Menu entries wait behind the login.
        assertEquals(UserLoginActivity.class.getName(), clicked(menuEntry(2)).getComponent().getClassName());

        logIn("tester", "test1234", "10001");
        comeBack();
        // The profile arrives asynchronously, so the wait covers both the user area turning
        // visible and the name text being filled.
        MainLooperWait.until("the user", () -> view(R.id.xo).getVisibility() == View.VISIBLE
                && text(host.getWindow().getDecorView(), R.id.a3k).length() > 0);
        assertEquals(AccountHelper.getInstance().getUser().getFullName(), text(host.getWindow().getDecorView(), R.id.a3k));
        // The UID line is the uid passed to logIn wrapped in brackets: "10001" is shown as
        // "[UID:10001]".
        assertEquals("[UID:10001]", text(host.getWindow().getDecorView(), R.id.a3m));
        assertEquals(View.GONE, view(R.id.a8c).getVisibility());

        // The token grows old on the server: the next refresh of the tab shows the login entry.
        synchronized (state) {
            // Expiring the token makes the request sent on the next resume fail with a token
            // error, which the tab answers by showing the login entry again.
            state.expireToken("tester");
        }
        comeBack();
        MainLooperWait.until("the login entry", () -> view(R.id.a8c).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.xo).getVisibility());
    }

    /**
     * Covers both balance pages: the summary with its total and actions, and the pro page reached
     * through the second dot.
     */
    @Test
    public void balancePagesShowTheAccountsAndTheirActionsOpenTheirScreens() {
        openAndLogIn("tester", "test1234", "10001");
        // The expected total is fetched through the same endpoint with the current token, so the
        // check follows whatever the server holds. For example, a net asset of "1234.5" must
        // appear as "¥ 1234.5".
        String net = RetrofitFactory.createOld(AccountApi.class)
                .postForm(ApiUrls.USER_ASSET, RequestBuilder.create().put("token", AccountHelper.getInstance().getToken()).build())
                .compose(RetrofitFactory.<UserAsset>intStatusTransformer()).toBlocking().single().getNet_asset();
        ViewPager pager = (ViewPager) view(R.id.xp);
        // The summary page may not exist yet when waiting begins, hence the null check before its
        // text is read; the second total only has to be "¥ " followed by digits and dots.
        MainLooperWait.until("both totals", () -> pager.findViewById(R.id.a7_) != null
                && text(pager.findViewById(R.id.a7_), R.id.a72).equals("¥ " + net)
                && text(pager, R.id.a7c).matches("¥ [0-9.]+"));

        View summary = pager.findViewById(R.id.a7_);
        assertEquals(AssetDetailsActivity.class.getName(), clicked(summary).getComponent().getClassName());
        // The summary's second action carries assets_type 1; the pro page below carries 2, and -1
        // would mean the extra is missing.
        assertEquals(1, clicked(pager.findViewById(R.id.a7a)).getIntExtra("assets_type", -1));
        assertEquals(AccountAssetTransferActivity.class.getName(), clicked(pager.findViewById(R.id.a7d)).getComponent().getClassName());
        Intent deposit = clicked(summary.findViewById(R.id.a73));
        assertEquals(ApiUrls.DEPOSIT_URL, deposit.getStringExtra("url"));

        // The second dot shows the pro account, in BTC, with its transfer button.
        CircleNavigator dots = (CircleNavigator) ((MagicIndicator) view(R.id.xq)).getNavigator();
        // A lone ACTION_UP one pixel inside the right edge is what selects the rightmost dot here;
        // no DOWN event is sent.
        dots.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dots.getWidth() - 1, 1, 0));
        // Page 1 is the one priced in BTC, so its total must read "฿ " followed by digits and
        // dots.
        MainLooperWait.until("the pro total", () -> pager.getCurrentItem() == 1 && pager.findViewById(R.id.a70) != null
                && text(pager.findViewById(R.id.a70), R.id.a72).matches("฿ [0-9.]+"));
        View balance = pager.findViewById(R.id.a70);
        assertEquals(host.getString(R.string.fs), text(balance, R.id.a71));
        // The default is true, so a missing extra fails the check just as a wrong one would.
        assertEquals(false, clicked(balance.findViewById(R.id.a73)).getBooleanExtra("new_account_transfer", true));
        assertEquals(2, clicked(balance).getIntExtra("assets_type", -1));
    }

    @Test
    public void menuMessageBarAndActivityStripOpenTheirTargets() {
        // The unread count is stored per user, under "unread_count" followed by the uid, and is
        // set before the tab opens so the message bar has something to clear.
        PreferenceUtils.putInt("user_config", "unread_count10001", 2);
        openAndLogIn("tester", "test1234", "10001");
        // The wait that follows needs all three to load: eight menu entries, the welcome message
        // and three activity rows.
        RecyclerView ads = (RecyclerView) view(R.id.du);
        // With loans in the CNY account the leverage entry joins the seven others.
        MainLooperWait.until("menu, message and ads", () -> ((RecyclerView) view(R.id.xr)).getAdapter().getItemCount() == 8
                && text(host.getWindow().getDecorView(), R.id.ds).equals("Welcome to the exchange.")
                && ads.getAdapter().getItemCount() == 3);
        // Lays out the rows so that menuEntry finds views at the positions clicked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.dr).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.dt).getVisibility());

        // Entries are checked in order from position 0 to 7, each by the component or extra of the
        // intent it starts.
        assertEquals(0, clicked(menuEntry(0)).getIntExtra("assets_type", -1));
        assertEquals(AccountAssetTransferActivity.class.getName(), clicked(menuEntry(1)).getComponent().getClassName());
        assertEquals(DepositListActivity.class.getName(), clicked(menuEntry(2)).getComponent().getClassName());
        assertEquals(WithDrawListActivity.class.getName(), clicked(menuEntry(3)).getComponent().getClassName());
        assertEquals(ApiUrls.HELP_URL, clicked(menuEntry(4)).getStringExtra("url"));
        // The toast count is reset so that exactly one toast can be pinned on the entry at
        // position 5, which starts no screen.
        ShadowToast.reset();
        clicked(menuEntry(5));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(KycIdentificateActivity.class.getName(), clicked(menuEntry(6)).getComponent().getClassName());
        // The trading entry's URL is SPOT_TRADE_URL with "cny_cny" appended.
        assertEquals(ApiUrls.SPOT_TRADE_URL + "cny_cny", clicked(menuEntry(7)).getStringExtra("url"));

        // The message bar clears the unread count and opens the credit page.
        assertEquals(ApiUrls.CREDIT_URL, clicked(view(R.id.dn)).getStringExtra("url"));
        // Clearing happens after the click returns, so the stored count is polled until it reads
        // 0.
        MainLooperWait.until("unread cleared", () -> PreferenceUtils.getInt("user_config", "unread_count10001", 0) == 0);

        // The lever coupon activity opens its own screen, the other one its web page.
        assertEquals(WebViewActivity.class.getName(), clicked(ads.getLayoutManager().findViewByPosition(0)).getComponent().getClassName());
        assertEquals(LeverCouponActivity.class.getName(), clicked(ads.getLayoutManager().findViewByPosition(1)).getComponent().getClassName());

        // A pro user's menu: details, support and the transfer records.
        synchronized (state) {
            // The second user is marked pro on the server before logging in, so the profile
            // fetched by logIn already carries the flag.
            state.user("maker").proUser = true;
        }
        logIn("maker", "maker1234", "10002");
        comeBack();
        // Logging in as the other user and resuming shrinks the menu to three entries.
        MainLooperWait.until("pro menu", () -> ((RecyclerView) view(R.id.xr)).getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FundTransferRecordsActivity.class.getName(), clicked(menuEntry(2)).getComponent().getClassName());
    }
}
