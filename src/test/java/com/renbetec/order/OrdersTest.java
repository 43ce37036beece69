/*
 * Runs the orders screen inside the trade screen under Robolectric, against the exchange state
 * held by TestServer. Each test logs in (or stays logged out), places orders or plan orders over
 * HTTP through form, then opens the trade screen on a Host activity and selects its third tab. It
 * then waits with MainLooperWait for DelegateOrderFragment and its child tabs to appear. The
 * helpers pull, rowText and shows fake drags, read bound rows and search visible text. host()
 * records every activity it builds so that closeAndLogOut can destroy them and reset the singleton
 * account, asset and order caches before the next test.
 */
package com.renbetec.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.RadioButton;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.fragement.CurrentOrderFragment;
import com.renbetec.fragement.HistoryOrderFragment;
import com.renbetec.fragement.PlanOrderFragment;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.order.ui.DelegateOrderFragment;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.TradeScreenTest;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.asset.DelegateOrderCache;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.ui.TradeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.exchange.ExchangeState;
import stubs.exchange.Market;

/**
 * The orders screen as the trade screen opens it (its third tab), against the exchange
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Every host built during the current test, in build order; closeAndLogOut walks this list to
     * tear each one down.
     */
    private final List<ActivityController<TradeScreenTest.Host>> hosts = new ArrayList<>();

    /** A trade screen host, closed after the test so that its screens stop calling the server. */
    TradeScreenTest.Host host() {
        // setup() takes the activity through create, start and resume to a visible state before it
        // is recorded.
        hosts.add(Robolectric.buildActivity(TradeScreenTest.Host.class).setup());
        // The host just added is always the last element of the list.
        return hosts.get(hosts.size() - 1).get();
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void closeAndLogOut() {
        for (ActivityController<TradeScreenTest.Host> host : hosts) {
            // Lifecycle steps run in their platform order, so the screens get their pause and stop
            // callbacks before destroy.
            host.pause().stop().destroy();
        }
        // These objects come from getInstance() and outlive a single test, so without these resets
        // a later test would start logged in or with cached assets and orders.
        AccountHelper.getInstance().logout();
        AssetManager.getInstance().clear();
        DelegateOrderCache.getInstance().clearCache();
    }

    /**
     * Starts the server, logs in "tester" on it and hands the token it returns, together with
     * "10001", to AccountHelper. The exchange state is locked around every read or change in these
     * tests.
     */
    static ExchangeState login() {
        ExchangeState state = TestServer.start().state();
        synchronized (state) {
            AccountHelper.getInstance().login(state.login("tester", "test1234"), "10001");
        }
        // Returned so that tests can inspect the server's orders and plans or expire the token.
        return state;
    }

    /** The trade screen on the host, with its orders tab selected. */
    static TradeFragment selectOrdersTab(TradeScreenTest.Host host) {
        Bundle args = new Bundle();
        // BITEX is the same trade type that the tests pass to TradeSettingsStore when they choose
        // the starting pair.
        args.putString("key_trade_type", "BITEX");
        // The fragment's class name doubles as its tag.
        TradeFragment trade = (TradeFragment) host.obtainFragment(TradeFragment.class.getName(), args, TradeFragment.class.getName());
        // commitNow makes the fragment's view exist before the next line looks up the tab bar; a
        // plain commit would leave getView() null there.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trade).commitNow();
        TabLayout tabs = trade.getView().findViewById(R.id.a18);
        // Index 2 is the third tab, the orders tab.
        tabs.getTabAt(2).select();
        return trade;
    }

    /** The orders screen as the trade screen's orders tab shows it. */
    static DelegateOrderFragment openOrders(TradeScreenTest.Host host) {
        TradeFragment trade = selectOrdersTab(host);
        // The orders fragment is added as a child after the tab is selected, so it is looked up by
        // tag until it appears.
        MainLooperWait.until("orders screen", () -> trade.getChildFragmentManager().findFragmentByTag(DelegateOrderFragment.class.getName()) != null);
        return (DelegateOrderFragment) trade.getChildFragmentManager().findFragmentByTag(DelegateOrderFragment.class.getName());
    }

    /**
     * True only when the tab's fragment exists under its class-name tag, is added and is not
     * hidden. The tabs are switched by hiding and showing, so a fragment can exist while another
     * tab is in front.
     */
    static boolean shown(DelegateOrderFragment orders, Class<? extends Fragment> tab) {
        Fragment f = orders.getChildFragmentManager().findFragmentByTag(tab.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    /**
     * For btccny the plan tab is visible, and switching tabs hides and shows fragments while
     * reusing the same current-orders instance. On ethcny the plan tab disappears and the
     * selection falls back to current orders.
     */
    @Test
    public void tabsAndPlanTabOnlyForBtcLtcPairs() {
        login();
        TradeScreenTest.Host host = host();
        DelegateOrderFragment orders = openOrders(host);
        MainLooperWait.until("current orders first", () -> shown(orders, CurrentOrderFragment.class));
        Fragment current = orders.getChildFragmentManager().findFragmentByTag(CurrentOrderFragment.class.getName());
        // R.id.yi is the plan tab button that is clicked below.
        View plan = orders.getView().findViewById(R.id.yi);
        assertEquals("btccny has plan orders", View.VISIBLE, plan.getVisibility());

        orders.getView().findViewById(R.id.yj).performClick();
        // Also waiting for the current tab to be hidden shows that a switch hides the old fragment
        // rather than removing it.
        MainLooperWait.until("history tab", () -> shown(orders, HistoryOrderFragment.class) && current.isHidden());
        plan.performClick();
        MainLooperWait.until("plan tab", () -> shown(orders, PlanOrderFragment.class));
        orders.getView().findViewById(R.id.yh).performClick();
        MainLooperWait.until("current tab again", () -> shown(orders, CurrentOrderFragment.class));
        // The same instance is back, so returning to a tab does not create a new fragment.
        assertSame(current, orders.getChildFragmentManager().findFragmentByTag(CurrentOrderFragment.class.getName()));

        // Plan is selected again so that the pair change below must both hide the plan button and
        // move the selection away from it.
        plan.performClick();
        MainLooperWait.until("plan tab", () -> shown(orders, PlanOrderFragment.class));
        TradeFragment trade = (TradeFragment) orders.getParentFragment();
        // findByCode gives null until the pair list has loaded, so the test waits before reading
        // it.
        MainLooperWait.until("pairs loaded", () -> ExchangeCodesManager.getInstance().findByCode("ethcny") != null);
        // Acts as if the user had picked ethcny from the trade screen's pair popup.
        trade.onPopClickListenerAction(ExchangeCodesManager.getInstance().findByCode("ethcny"));
        MainLooperWait.until("plan tab hidden on ethcny", () -> plan.getVisibility() == View.GONE);
        // R.id.yh is the current-orders tab button; it must be checked again, not just showing its
        // fragment.
        MainLooperWait.until("back on current orders", () -> shown(orders, CurrentOrderFragment.class) && ((RadioButton) orders.getView().findViewById(R.id.yh)).isChecked());
    }

    /**
     * Posts a form to OLD_BASE_URL plus path, with the logged-in token first and then params read
     * as name, value pairs, so params needs an even length. For example form("order/place",
     * "symbol", "btccny") sends token and symbol=btccny. Any status but 200 fails the test with
     * the response body as the message, and the response is closed either way.
     */
    static void form(String path, String... params) throws IOException {
        FormBody.Builder body = new FormBody.Builder().add("token", AccountHelper.getInstance().getToken());
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(ApiUrls.OLD_BASE_URL + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(response.body().string(), 200, response.code());
        }
    }

    /** Scrolls the list to its top (dy > 0) or bottom, drags it by dy pixels and lets go. */
    static void pull(RecyclerView list, View frame, int dy) {
        // A negative dy starts from the last item so the drag triggers loading more; a positive dy
        // starts from the top so it triggers a refresh.
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        // One second of idle time lets the scroll settle before the drag begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        // Touches the centre of the frame; the ten moves below are 10 ms apart, each adding dy/10.
        // For dy = -400 the finger goes up 40 px per step, and it lifts at y - 400 after 120 ms.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds of idle time let the refresh or load-more animation and its request finish
        // before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String rowText(RecyclerView list, int position, int id) {
        // The row must be scrolled into view and laid out before it has a view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // An unbound row reads as "". The plan test also treats "" as an empty cancel cell.
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a visible TextView whose text equals text exactly. isShown also
     * requires every ancestor to be visible.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Twelve orders at 20001 to 20012 give a first page of ten, newest first, then two more on
     * load-more and then the no-more text. A new order plus a refresh shows it on top, with the
     * list cut back to one page. Switching to etccny, where there are no orders, shows the empty
     * state.
     */
    @Test
    public void currentOrdersPagedRefreshedEmptyAndFollowingThePair() throws IOException {
        login();
        for (int i = 1; i <= 12; i++) {
            // Price is 20000 + i, so the last order placed, i = 12, costs 20012 and should be on
            // top.
            form("order/place", "symbol", "btccny", "type", "1", "price", String.valueOf(20000 + i), "amount", "0.01");
        }
        DelegateOrderFragment orders = openOrders(host());
        MainLooperWait.until("current orders", () -> shown(orders, CurrentOrderFragment.class));
        CurrentOrderFragment current = (CurrentOrderFragment) orders.getChildFragmentManager().findFragmentByTag(CurrentOrderFragment.class.getName());
        RecyclerView list = current.getRecyclerView();
        MainLooperWait.until("first page of ten", () -> list.getAdapter().getItemCount() == 10);
        // Prices are shown with two decimals, so 20012 reads as "20012.00".
        assertEquals("newest first", "20012.00", rowText(list, 0, R.id.ns));

        // Dragging up at the bottom loads the next page.
        pull(list, current.getRefreshLayout(), -400);
        MainLooperWait.until("second page", () -> list.getAdapter().getItemCount() == 12);
        // The oldest order, 20001, ends up last at position 11.
        assertEquals("20001.00", rowText(list, 11, R.id.ns));
        pull(list, current.getRefreshLayout(), -400);
        // A third load finds nothing more: the o7 text shows in the refresh layout and the count
        // stays at 12.
        assertTrue("no more", shows(current.getRefreshLayout(), current.getString(R.string.o7)));
        assertEquals(12, list.getAdapter().getItemCount());

        form("order/place", "symbol", "btccny", "type", "1", "price", "20100", "amount", "0.01");
        // Dragging down at the top refreshes. Thirteen orders now exist, but a refresh reloads
        // only the first page, so ten rows remain.
        pull(list, current.getRefreshLayout(), 400);
        MainLooperWait.until("refreshed", () -> "20100.00".equals(rowText(list, 0, R.id.ns)));
        assertEquals(10, list.getAdapter().getItemCount());

        TradeFragment trade = (TradeFragment) orders.getParentFragment();
        trade.onPopClickListenerAction(ExchangeCodesManager.getInstance().findByCode("etccny"));
        // No etccny order was placed, so the loading layout shows its base_empty text.
        MainLooperWait.until("no etccny orders", () -> shows(current.getLoadingLayout(), current.getString(R.string.base_empty)));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void cancelOpenOrdersFromTheirRows() throws IOException {
        // Each pair gets one open order. The row's cancel control must remove it from the list,
        // show the xn toast and leave every tester order on that pair "canceled" on the server.
        ExchangeState state = login();
        form("order/place", "symbol", "ltccny", "type", "2", "price", "500", "amount", "1");
        form("order/place", "symbol", "ethcny", "type", "2", "price", "3000", "amount", "1");
        // The saved pair decides which pair the screen starts on, here ltccny.
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "ltccny");
        DelegateOrderFragment orders = openOrders(host());
        MainLooperWait.until("current orders", () -> shown(orders, CurrentOrderFragment.class));
        CurrentOrderFragment current = (CurrentOrderFragment) orders.getChildFragmentManager().findFragmentByTag(CurrentOrderFragment.class.getName());
        RecyclerView list = current.getRecyclerView();
        // ltccny is cancelled through the old form, ethcny through the REST cancel
        for (String symbol : new String[]{"ltccny", "ethcny"}) {
            // On the second pass the screen is switched to ethcny before its row is expected.
            if (symbol.equals("ethcny")) {
                ((TradeFragment) orders.getParentFragment()).onPopClickListenerAction(ExchangeCodesManager.getInstance().findByCode(symbol));
            }
            // Only one order was placed per pair, so exactly one row is expected.
            MainLooperWait.until(symbol + " order listed", () -> list.getAdapter().getItemCount() == 1);
            // R.id.a64 is the row's cancel control; the plan test uses the same id.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a64).performClick();
            MainLooperWait.until(symbol + " order gone", () -> list.getAdapter().getItemCount() == 0);
            assertEquals(current.getString(R.string.xn), ShadowToast.getTextOfLatestToast());
            synchronized (state) {
                // Every order of tester on this pair on the server must be in the "canceled"
                // state.
                for (Market.Order order : state.market.orders) {
                    if (order.user == state.user("tester") && order.symbol.equals(symbol)) {
                        assertEquals("canceled", order.state);
                    }
                }
            }
        }
    }

    /**
     * Eleven bcccny orders of type 4, placed without a price, fill the history tab: first a page
     * of ten, then the eleventh after a load-more.
     */
    @Test
    public void historyPagedByTen() throws IOException {
        login();
        for (int i = 0; i < 11; i++) {
            form("order/place", "symbol", "bcccny", "type", "4", "amount", "0.05");
        }
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "bcccny");
        DelegateOrderFragment orders = openOrders(host());
        // R.id.yj is the history tab button.
        orders.getView().findViewById(R.id.yj).performClick();
        MainLooperWait.until("history tab", () -> shown(orders, HistoryOrderFragment.class));
        HistoryOrderFragment history = (HistoryOrderFragment) orders.getChildFragmentManager().findFragmentByTag(HistoryOrderFragment.class.getName());
        RecyclerView list = history.getRecyclerView();
        MainLooperWait.until("first page of ten", () -> list.getAdapter().getItemCount() == 10);
        pull(list, history.getRefreshLayout(), -400);
        MainLooperWait.until("the eleventh order", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void planOrdersFilteredPagedAndCancelled() throws IOException {
        ExchangeState state = login();
        // one that fires at once (a market sell), then eleven that wait
        form("plan/create", "symbol", "ltccny", "trade_type", "2", "order_type", "1", "trigger_type", "1",
                "trigger_price", "1", "order_price", "0", "order_amount", "0.01");
        // Eleven waiting plans follow the one that fires at once, making twelve: ten on the first
        // page and two after load-more.
        for (int i = 0; i < 11; i++) {
            form("plan/create", "symbol", "ltccny", "trade_type", "1", "order_type", "0", "trigger_type", "1",
                    "trigger_price", "1000", "order_price", "300", "order_amount", "0.1");
        }
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "ltccny");
        DelegateOrderFragment orders = openOrders(host());
        // The plan tab is clicked only after the BITEX trade config has loaded.
        MainLooperWait.until("pairs loaded", () -> TradeSettingsStore.getInstance().getTradeConfig(TradeType.BITEX) != null);
        orders.getView().findViewById(R.id.yi).performClick();
        MainLooperWait.until("plan tab", () -> shown(orders, PlanOrderFragment.class));
        // The plan tab's list (yo) and refresh frame (yq) are found by id in its view, not through
        // getters as on the other tabs.
        View plan = orders.getChildFragmentManager().findFragmentByTag(PlanOrderFragment.class.getName()).getView();
        RecyclerView list = plan.findViewById(R.id.yo);
        MainLooperWait.until("first page of ten", () -> list.getAdapter().getItemCount() == 10);
        pull(list, plan.findViewById(R.id.yq), -400);
        // The next page is fetched after the id of the last plan shown, which brings in the two
        // remaining plans.
        MainLooperWait.until("the page after the last id", () -> list.getAdapter().getItemCount() == 12);

        // The ym button opens the a3i filter grid. Position 2 picks the triggered filter and
        // position 0 brings back the full list.
        GridView filter = plan.findViewById(R.id.a3i);
        plan.findViewById(R.id.ym).performClick();
        filter.performItemClick(null, 2, 2);
        String triggered = plan.getContext().getString(R.string.y_);
        // Only the plan that fired at once matches; its status cell a6_ shows the y_ text.
        MainLooperWait.until("triggered only", () -> list.getAdapter().getItemCount() == 1 && triggered.equals(rowText(list, 0, R.id.a6_)));
        // A triggered plan shows no cancel text, and its cancel cell has no click listener.
        assertEquals("no cancel once triggered", "", rowText(list, 0, R.id.a64));
        assertFalse("a tap there cancels nothing", list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a64).hasOnClickListeners());
        plan.findViewById(R.id.ym).performClick();
        filter.performItemClick(null, 0, 0);
        // Clearing the filter reloads only the first page, so ten rows come back, not twelve.
        MainLooperWait.until("all again", () -> list.getAdapter().getItemCount() == 10);

        // Row 0, a waiting plan, offers the uz cancel text.
        assertEquals(plan.getContext().getString(R.string.uz), rowText(list, 0, R.id.a64));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a64).performClick();
        String cancelled = plan.getContext().getString(R.string.ya);
        // After the cancel, the row's status changes in place to the ya text rather than the row
        // being removed.
        MainLooperWait.until("cancelled", () -> cancelled.equals(rowText(list, 0, R.id.a6_)));
        assertEquals(plan.getContext().getString(R.string.xn), ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            // The last plan created is expected to have status 2 once the row 0 plan is cancelled.
            assertEquals(2, state.market.plans.get(state.market.plans.size() - 1).status);
        }
    }

    /**
     * Logged out, selecting the orders tab starts the login screen and no orders fragment is
     * added. Once logged in, an expired token found during a refresh starts login again, logs the
     * account out and hides the rows.
     */
    @Test
    public void loggedOutAsksForLoginAndATokenErrorClearsTheList() throws IOException {
        // The server runs, but nobody logs in.
        TestServer.start();
        TradeScreenTest.Host host = host();
        TradeFragment trade = selectOrdersTab(host);
        // The login screen is started from work posted to the main looper, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(trade.getChildFragmentManager().findFragmentByTag(DelegateOrderFragment.class.getName()));

        ExchangeState state = login();
        form("order/place", "symbol", "bcccny", "type", "1", "price", "1000", "amount", "0.1");
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "bcccny");
        // A fresh host is used, since the first host's orders tab never built the orders screen.
        TradeScreenTest.Host again = host();
        DelegateOrderFragment orders = openOrders(again);
        MainLooperWait.until("current orders", () -> shown(orders, CurrentOrderFragment.class));
        CurrentOrderFragment current = (CurrentOrderFragment) orders.getChildFragmentManager().findFragmentByTag(CurrentOrderFragment.class.getName());
        RecyclerView list = current.getRecyclerView();
        // The list must be visible first, so that the last assertion shows the token error hid it.
        MainLooperWait.until("the open order", () -> list.getAdapter().getItemCount() == 1 && list.isShown());
        synchronized (state) {
            state.expireToken("tester");
        }
        // The refresh request carries the expired token.
        pull(list, current.getRefreshLayout(), 400);
        // peek waits without using up the started intent; getNextStartedActivity then takes it for
        // the check.
        MainLooperWait.until("login asked", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(UserLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AccountHelper.getInstance().isLogin());
        assertFalse("the rows are gone", list.isShown());
    }
}
