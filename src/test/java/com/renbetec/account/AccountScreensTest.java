/*
 * Opens the account screens under Robolectric against a local test exchange server and checks what
 * they show against that server's state. Tests lock the shared ExchangeState with synchronized to
 * read or change it, and one test also holds the lock to keep replies back while the screen sends
 * new requests. Screens are built through open, which records each controller for logOutAndClose
 * to tear down. Each test logs in first, waits with MainLooperWait.until for the network results
 * to show, then asserts, formatting expected values with the app's NumberUtils and ToastUtils
 * helpers.
 */
package com.renbetec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.account.activity.FundTransferRecordsActivity;
import com.renbetec.account.activity.LeverCouponActivity;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.ui.AssetAccountChangeActivity;
import com.renbetec.account.ui.AssetDetailsActivity;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private ExchangeState state;
    /**
     * Every controller opened in the current test, destroyed after it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void start() {
        state = TestServer.start().state();
    }

    /**
     * Screens are closed after each test, so that their presenters hear no later test's events; the
     * accounts cached for this test's user are dropped.
     */
    @After
    public void logOutAndClose() {
        AccountHelper.getInstance().logout();
        AssetManager.getInstance().clear();
        for (ActivityController<? extends Activity> screen : screens) {
            // Takes each screen from its resumed state through pause, stop and destroy in that
            // order.
            screen.pause().stop().destroy();
        }
    }

    /** A screen started as the app starts it. */
    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, as a launch would.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private void logIn(String name, String password, String uid) {
        synchronized (state) {
            // The server issues the token under the lock; refreshUser then blocks until the
            // profile has loaded, so a screen opened next sees a logged-in user.
            AccountHelper.getInstance().login(state.login(name, password), uid);
        }
        AccountHelper.getInstance().refreshUser().toBlocking().single();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger pulling the list up past its end. */
    private static void pullUp(View refresh) {
        // Sends a down at y 400, a move to y 300 and an up, 50 ms apart: a 100-pixel drag upward
        // on the refresh layout.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void assetDetailsShowTheMarginAccountWithItsRiskAndSwitchTypeThroughThePopup() {
        logIn("tester", "test1234", "10001");
        String ratio;
        String net;
        String eth;
        synchronized (state) {
            ExchangeState.User u = state.user("tester");
            // Assets are available plus frozen, and loans the borrowed amounts, of the legacy
            // account's cny, btc and ltc, each valued at its last cny price (cny at 1).
            BigDecimal assets = BigDecimal.ZERO;
            BigDecimal loans = BigDecimal.ZERO;
            for (String c : new String[]{"cny", "btc", "ltc"}) {
                ExchangeState.Balance b = u.balance("legacy", c);
                BigDecimal price = "cny".equals(c) ? BigDecimal.ONE : state.market.lastPrice(c + "cny");
                assets = assets.add(b.available.add(b.frozen).multiply(price));
                loans = loans.add(b.loan.multiply(price));
            }
            // The ratio is assets × 100 / loans cut down to 2 decimals with trailing zeros
            // stripped: assets 1500 and loans 1000 give "150", assets 1234.5 and loans 1000 give
            // "123.45".
            ratio = assets.multiply(BigDecimal.valueOf(100)).divide(loans, 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
            // Net assets are cut down to 2 decimals before formatting, so 99.999 becomes 99.99
            // rather than rounding up.
            net = NumberUtils.format(assets.subtract(loans).setScale(2, RoundingMode.DOWN).doubleValue(), 2);
            eth = NumberUtils.format(u.balance("bitex", "eth").available.toPlainString(), 4);
        }
        Activity details = open(AssetDetailsActivity.class, new Intent().putExtra("assets_type", 0));
        // Waits until the net figure matches and the risk text carries its suffix, since both are
        // filled in from server replies.
        MainLooperWait.until("net assets and risk", () -> text(details.getWindow().getDecorView(), R.id.fz).equals(net)
                && text(details.getWindow().getDecorView(), R.id.g9).endsWith("%" + details.getString(R.string.cb)));
        View root = details.getWindow().getDecorView();
        assertEquals(details.getString(R.string.ca) + ratio + "%" + details.getString(R.string.cb), text(root, R.id.g9));
        assertEquals(details.getResources().getStringArray(R.array.a)[0], text(root, R.id.id));
        assertEquals(View.VISIBLE, root.findViewById(R.id.g0).getVisibility());
        // One row for each of the three currencies summed above.
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.g8)).getAdapter().getItemCount());

        // The popup switches to the Bitex account: no loans, its coins in the lists.
        root.findViewById(R.id.ic).performClick();
        // Item 1 of the popup list is the Bitex account; once it is chosen, the label shows entry
        // 1 of array b.
        PopupWindow popup = shadowOf(details.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 1, 1);
        assertEquals(details.getResources().getStringArray(R.array.b)[1], text(root, R.id.id));
        // With no loans in the Bitex account, the g7 block is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.g7).getVisibility());
        RecyclerView trade = (RecyclerView) root.findViewById(R.id.g4);
        // Rows are searched for ETH because its position is not fixed; the wait ends only once
        // that row shows the expected balance.
        MainLooperWait.until("the eth balance", () -> {
            for (int i = 0; i < trade.getChildCount(); i++) {
                if (text(trade.getChildAt(i), R.id.a75).equals("ETH")) {
                    return text(trade.getChildAt(i), R.id.a76).equals(eth);
                }
            }
            return false;
        });

        // Bitex asked for again while the server is held, then the margin account (from the cache):
        // the late Bitex reply no longer replaces the margin rows.
        synchronized (state) {
            root.findViewById(R.id.ic).performClick();
            ((ListView) shadowOf(details.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
            root.findViewById(R.id.ic).performClick();
            ((ListView) shadowOf(details.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
            // Waiting inside the lock shows that the margin rows come from the cache, since the
            // server cannot answer yet.
            MainLooperWait.until("the margin rows", () -> keys(trade).equals("[CNY, BTC, LTC]"));
        }
        // Once the lock is released, this blocking fetch of the Bitex summary returns when the
        // server answers again.
        AssetManager.getInstance().observeAssetSummary(TradeType.BITEX, false, false).toBlocking().single();
        // About 300 ms of main-looper time and real time, so a late Bitex reply has time to reach
        // the screen before the final check.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            SystemClock.sleep(10);
        }
        assertEquals("[CNY, BTC, LTC]", keys(trade));
    }

    /**
     * Reads the currency names of the rows currently laid out, in order, as a string such as
     * "[CNY, BTC, LTC]"; rows scrolled out of view are not included.
     */
    private static String keys(RecyclerView list) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            keys.add(text(list.getChildAt(i), R.id.a75));
        }
        return keys.toString();
    }

    @Test
    public void aRestrictedAccountSeesEachCurrencyOnceThoughSeveralOfItsCodesHoldIt() {
        // The exchange codes are loaded in the app's language before the screen opens, since each
        // currency must appear once even where several codes hold it.
        ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage()).toBlocking().first();
        String token;
        synchronized (state) {
            state.signup("subuser", "sub12345", "sub@example.com");
            // The subAccount flag makes the new user the restricted kind this test is about, and
            // it is set before the login.
            state.user("subuser").subAccount = true;
            token = state.login("subuser", "sub12345");
            AccountHelper.getInstance().login(token, state.user("subuser").uid);
        }
        AccountHelper.getInstance().refreshUser().toBlocking().single();
        Activity details = open(AssetDetailsActivity.class, new Intent().putExtra("assets_type", 0));
        RecyclerView trade = details.findViewById(R.id.g4);
        MainLooperWait.until("the margin rows", () -> trade.getChildCount() > 0);
        // Exactly one row per currency, with no duplicates.
        assertEquals("[CNY, BTC, LTC]", keys(trade));
    }

    @Test
    public void choosingTheTransferAccountShowsBothBalancesAndReturnsTheChoice() {
        logIn("tester", "test1234", "10001");
        String legacy;
        String bitex;
        synchronized (state) {
            ExchangeState.User u = state.user("tester");
            // Both expected texts are the available cny of each account, formatted to 2 places.
            legacy = ToastUtils.formatAmount(u.balance("legacy", "cny").available.toPlainString(), 2);
            bitex = ToastUtils.formatAmount(u.balance("bitex", "cny").available.toPlainString(), 2);
        }
        Activity change = open(AssetAccountChangeActivity.class, new Intent().putExtra("new_account_transfer", true));
        View root = change.getWindow().getDecorView();
        MainLooperWait.until("both balances", () -> text(root, R.id.fs).equals(legacy) && text(root, R.id.fx).equals(bitex));
        assertEquals(change.getString(R.string.n8), text(root, R.id.fp));
        assertEquals(change.getString(R.string.ht), text(root, R.id.fu));

        // Clicking ft should finish the screen with RESULT_OK and an isWithDraw extra set to true,
        // and store true under transfer_account_key in user_config.
        root.findViewById(R.id.ft).performClick();
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(shadowOf(change).getResultIntent().getBooleanExtra("isWithDraw", false));
        assertTrue(PreferenceUtils.getBoolean("user_config", "transfer_account_key"));
    }

    @Test
    public void leverCouponsLoadWhenShownAndPageOnPullUp() {
        synchronized (state) {
            ExchangeState.User maker = state.user("maker");
            // Twelve coupons with ids 900 to 911, each valid from epoch second 1500000000 to
            // 1900000000; a first page of 10 leaves 2 for the second page.
            for (int i = 0; i < 12; i++) {
                Map<String, Object> coupon = new HashMap<>();
                coupon.put("id", 900 + i);
                coupon.put("name", "Coupon " + i);
                coupon.put("amount", "100");
                coupon.put("currency", "cny");
                coupon.put("status", 1);
                coupon.put("begin_time", 1500000000L);
                coupon.put("end_time", 1900000000L);
                maker.coupons.add(coupon);
            }
        }
        logIn("maker", "maker1234", "10002");
        Activity coupons = open(LeverCouponActivity.class, null);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.xu);
        MainLooperWait.until("first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("Coupon 0", text(list.getLayoutManager().findViewByPosition(0), R.id.account_coupon_name));

        // Scrolling to the last loaded row and running the queued layout puts the list at its end,
        // which a pull-up needs before more can load.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(coupons.findViewById(R.id.xt));
        MainLooperWait.until("second page", () -> list.getAdapter().getItemCount() == 12);

        coupons.findViewById(R.id.xs).performClick();
        // The xs link starts a screen whose "url" extra is COUPON_RULE_URL.
        assertEquals(ApiUrls.COUPON_RULE_URL, shadowOf(coupons).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void transferRecordsPageOlderOnPullUpAndFollowTheDateRange() {
        long hour = 3600_000L;
        synchronized (state) {
            // The maker's account: 12 transfers, one per 12 hours up to now, the older ones in.
            ExchangeState.User maker = state.user("maker");
            for (int i = 0; i < 12; i++) {
                ExchangeState.Finance f = new ExchangeState.Finance();
                f.id = 501 + i;
                f.type = i < 6 ? "deposit-legal" : "withdraw-legal";
                f.currency = "cny";
                f.amount = String.valueOf(100 + i);
                // Transfer i is (11 − i) × 12 hours old: i = 11 is now and i = 0 is 132 hours
                // back. The first six are deposits and the rest withdrawals, and amounts run 100 +
                // i, so the newest shows ¥111.
                f.updatedAt = System.currentTimeMillis() - (11 - i) * 12 * hour;
                maker.finances.add(f);
            }
        }
        logIn("maker", "maker1234", "10002");

        FundTransferRecordsActivity activity = open(FundTransferRecordsActivity.class, null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.account_records_list);
        MainLooperWait.until("first page", () -> list.getAdapter().getItemCount() == 10);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("¥111", ((TextView) newest.findViewById(R.id.a4o)).getText().toString());
        assertEquals(activity.getString(R.string.ip), ((TextView) newest.findViewById(R.id.a59)).getText().toString());
        assertEquals(activity.getString(R.string.r_), ((TextView) newest.findViewById(R.id.a5_)).getText().toString());

        // At the end of the list a pull up loads the older records.
        list.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View refresh = activity.findViewById(R.id.account_records_refresh);
        pullUp(refresh);
        MainLooperWait.until("older page", () -> list.getAdapter().getItemCount() == 12);

        // The time text opens the date range; a start two days back keeps the records from that day on.
        TextView time = (TextView) activity.findViewById(R.id.account_records_time);
        time.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Calendar start = Calendar.getInstance();
        // The start date is two days back from today, and the range begins at the start of that
        // day.
        start.add(Calendar.DAY_OF_MONTH, -2);
        ((DatePicker) popup.getContentView().findViewById(R.id.x9))
                .updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        popup.getContentView().findViewById(R.id.x8).performClick();
        assertEquals(ToastUtils.formatDate(start.getTimeInMillis()) + "—" + ToastUtils.formatDate(System.currentTimeMillis()),
                time.getText().toString());
        // Compared below with milliseconds divided by 1000, so from is taken as epoch seconds.
        long from = ToastUtils.getDayStart(start.getTimeInMillis());
        int kept = 0;
        // Counts transfers from the newest back while their time is at or after from: if from is
        // 60 hours back, kept reaches 6 because 5 × 12 = 60 still qualifies and 72 does not.
        while (kept < 12 && (System.currentTimeMillis() - kept * 12 * hour) / 1000 >= from) {
            kept++;
        }
        // Copied into an effectively final local so that the lambda can read it.
        int expected = kept;
        MainLooperWait.until("records of the range", () -> list.getAdapter().getItemCount() == expected);
    }
}
