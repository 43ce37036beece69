/*
 * Drives the trade screens under Robolectric against the shared test exchange server. Each test
 * makes its own user with fixed balances through trader(), adds a trade fragment to a bare Host
 * activity, waits with MainLooperWait for server data to reach the views, and acts on views by
 * their resource ids. Results are checked by reading ExchangeState under its lock through read().
 * Every activity built here goes into screens, so close() can destroy it before it logs out and
 * clears the asset and open-order singletons; TestServer resets the server state when a new
 * Application appears.
 */
package com.renbetec.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.fasttrade.presenter.FastTradePresenter;
import com.renbetec.fasttrade.ui.BaseTradeFragment;
import com.renbetec.fasttrade.ui.FastTradeActivity;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.order.ui.DelegateOrderFragment;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.asset.DelegateOrderCache;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.LoginPromptItemBean;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.ui.TradeFragment;
import com.renbetec.trade.ui.TradeOrderHistoryDetailActivity;
import com.renbetec.trade.ui.TradeSpotFragment;
import com.renbetec.view.AddAndSubView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubs.exchange.ExchangeState;
import stubs.exchange.Market;

@RunWith(RobolectricTestRunner.class)
public class TradeScreenTest {
    /**
     * Static so the static helpers can register controllers; close() destroys each entry and
     * empties the list after every test.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Hosts the trade screen as the main screen does: one container, the fragment added under its class name. */
    public static class Host extends BaseCoreActivity {
        /**
         * The same id is set on the root view in onCreate and used by open() and the logged-out
         * test as the target of their fragment transactions.
         */
        static final int CONTAINER = 0x7f7f0001;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place before the base activity
            // and the fragments inflate anything.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(CONTAINER);
            setContentView(root);
        }
    }

    @After
    public void close() {
        // Screens are destroyed before the singletons are cleared, so no live fragment reloads
        // into them afterwards.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
        AccountHelper.getInstance().logout();
        AssetManager.getInstance().clear();
        DelegateOrderCache.getInstance().clearCache();
    }

    /** A verified user of its own with cny 100000 and btc 2 (legacy), cny 50000 and eth 10 (bitex), btc 1 (pro), logged in. */
    static ExchangeState.User trader(String name) {
        // start() resets the server state for a new Application, so each test's user is added to
        // fresh data.
        ExchangeState state = TestServer.start().state();
        ExchangeState.User u;
        synchronized (state) {
            String token = state.signup(name, "pw", "");
            u = state.user(name);
            u.authStatus = 2;
            // Balances are written straight into the server's account records by account and
            // currency. As the tests read them, the BITEX screen shows the legacy balances for
            // btccny and the bitex ones for ethcny.
            u.balance("legacy", "cny").available = new BigDecimal("100000");
            u.balance("legacy", "btc").available = new BigDecimal("2");
            u.balance("bitex", "cny").available = new BigDecimal("50000");
            u.balance("bitex", "eth").available = new BigDecimal("10");
            u.balance("pro", "btc").available = new BigDecimal("1");
            // The app is logged in with the token signup returned, under the lock, before any
            // screen exists.
            AccountHelper.getInstance().login(token, u.uid);
        }
        // Blocks until the app has fetched the user from the server, so screens opened next
        // already see a loaded, logged-in user.
        AccountHelper.getInstance().refreshUser().toBlocking().first();
        return u;
    }

    /**
     * Polls the looper until the predicate holds, taking the state's lock for each check because
     * server threads change it, then applies value under the lock again. Example: lastOrder passes
     * "newest order placed" as the predicate and "newest order" as the value.
     */
    static <T> T read(Predicate<ExchangeState> until, Function<ExchangeState, T> value) {
        ExchangeState state = TestServer.start().state();
        MainLooperWait.until("server state", () -> {
            synchronized (state) {
                return until.test(state);
            }
        });
        synchronized (state) {
            return value.apply(state);
        }
    }

    /** The user's newest order, once placed (the REST account creates an order, then places it). */
    static Market.Order lastOrder(ExchangeState.User u) {
        // Matches by identity with the test's User object; reduce keeps the last match, so this is
        // the newest order in list order, or null when the user has none.
        Function<ExchangeState, Market.Order> last = s -> s.market.orders.stream().filter(o -> o.user == u).reduce((a, b) -> b).orElse(null);
        // A REST order exists in state "created" between its two calls, so the wait goes on until
        // it has moved past that.
        return read(s -> last.apply(s) != null && !"created".equals(last.apply(s).state), last);
    }

    static Host host() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // fragments can be added at once.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Shows the trade tab as MainPresenter.showBitexTradeTab / showProTradeTab do. */
    static TradeFragment open(Host host, TradeType type, Boolean buy) {
        Bundle args = new Bundle();
        args.putString("key_trade_type", type.name());
        // With null the direction argument is left out and the fragment picks its own side.
        if (buy != null) {
            args.putBoolean("trade_driection", buy);
        }
        TradeFragment trade = (TradeFragment) host.obtainFragment(TradeFragment.class.getName(), args, TradeFragment.class.getName());
        // commitNow runs the transaction at once, so the fragment's view exists before the wait
        // below reads it.
        host.getSupportFragmentManager().beginTransaction().add(Host.CONTAINER, trade).commitNow();
        // A non-empty title means the fragment has chosen its pair.
        MainLooperWait.until("title", () -> text(trade, R.id.id).length() > 0);
        return trade;
    }

    static TradeSpotFragment spot(TradeFragment trade) {
        // The container can hold other child fragments, so the wait needs both the spot type and a
        // created view before the cast.
        MainLooperWait.until("spot panel", () -> child(trade) instanceof TradeSpotFragment && child(trade).getView() != null);
        TradeSpotFragment spot = (TradeSpotFragment) child(trade);
        // The balance line stays empty until assets arrive from the server.
        MainLooperWait.until("balance", () -> text(spot, R.id.a1c).length() > 0);
        return spot;
    }

    static Fragment child(TradeFragment trade) {
        return trade.getChildFragmentManager().findFragmentById(R.id.a19);
    }

    static String text(Fragment f, int id) {
        // Throws if the fragment has no view yet; callers wait for that first.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void type(Fragment f, int id, String text) {
        ((AddAndSubView) f.getView().findViewById(id)).getEditText().setText(text);
    }

    static String input(Fragment f, int id) {
        return ((AddAndSubView) f.getView().findViewById(id)).getEditText().getText().toString();
    }

    static ViewGroup depth(TradeSpotFragment spot) {
        ViewGroup rows = (ViewGroup) spot.getView().findViewById(R.id.a1g);
        // Waits for all 11 rows, a last price in row 5 that is no longer "--", and a price in row
        // 6; the depth test reads row 6 as Bid1 and row 7 as Bid2.
        MainLooperWait.until("depth and last price", () -> rows.getChildCount() == 11
                && !"--".equals(((TextView) rows.getChildAt(5).findViewById(R.id.a6l)).getText().toString())
                && ((TextView) rows.getChildAt(6).findViewById(R.id.a6i)).getText().length() > 0);
        return rows;
    }

    static void pickPair(Host host, TradeFragment trade, String code) {
        // Opens the pair list as a popup window.
        trade.getView().findViewById(R.id.ic).performClick();
        MainLooperWait.until("pair list", () -> popupList(host) != null && popupList(host).getCount() > 0);
        ListView list = popupList(host);
        // Clicks every row whose code matches; when no row matches nothing is clicked and no error
        // is raised.
        for (int i = 0; i < list.getCount(); i++) {
            if (code.equals(((ExchangeCodes) list.getItemAtPosition(i)).getCode())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    static ListView popupList(Host host) {
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        // Returns null while there is no popup or its content is not a ListView, which keeps the
        // caller's wait polling.
        return popup != null && popup.getContentView() instanceof ListView ? (ListView) popup.getContentView() : null;
    }

    @Test
    public void opensEachTradeTypeWithItsPairSideAndTitleAndFollowsAPairSwitch() {
        trader("t1");
        Host host = host();
        // BITEX with buy false: the assertions below expect BTC/CNY, tab 1 selected and a Sell
        // button.
        TradeFragment trade = open(host, TradeType.BITEX, false);
        TradeSpotFragment spot = spot(trade);
        assertEquals("BTC/CNY", text(trade, R.id.id));
        assertEquals(1, ((TabLayout) trade.getView().findViewById(R.id.a18)).getSelectedTabPosition());
        assertEquals("Sell", text(spot, R.id.z3));

        pickPair(host, trade, "ethcny");
        MainLooperWait.until("new title", () -> text(trade, R.id.id).equals("ETH/CNY"));
        // The switch is saved as the BITEX symbol, which other tests set before opening the
        // screen.
        assertEquals("ethcny", TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX));
        // Selling ETH shows the bitex eth balance of 10, with four decimals.
        MainLooperWait.until("eth to sell", () -> text(spot, R.id.a1c).equals("10.0000"));
        TextView last = (TextView) depth(spot).getChildAt(5).findViewById(R.id.a6l);
        // The wait ends once the last price drops under 10000, well below the BTC prices of this
        // data (the fast trade test reads 26000).
        MainLooperWait.until("eth depth", () -> Double.parseDouble(last.getText().toString()) < 10000);
        // the first ETH close is not compared with BTC's: it shows as rising
        assertEquals(spot.getResources().getColor(R.color.i9), last.getCurrentTextColor());

        // A second Host with PRO and buy true: it opens on ETH/BTC, and the balance is the pro btc
        // 1 with six decimals.
        TradeFragment pro = open(host(), TradeType.PRO, true);
        assertEquals("ETH/BTC", text(pro, R.id.id));
        TradeSpotFragment proSpot = spot(pro);
        assertEquals("Buy", text(proSpot, R.id.z3));
        assertEquals("1.000000", text(proSpot, R.id.a1c));
    }

    @Test
    public void placesALimitBuyOnTheLegacyFormAndALimitSellOnTheRestAccount() {
        ExchangeState.User u = trader("t3");
        Host host = host();
        TradeFragment trade = open(host, TradeType.BITEX, true);
        TradeSpotFragment spot = spot(trade);
        depth(spot);
        View submit = spot.getView().findViewById(R.id.z3);
        // Price 37500 with amount 1 gives a total of 37500.
        type(spot, R.id.a7l, "37500");
        type(spot, R.id.a7m, "1");
        // 37500 of 100000 CNY: the bar shows 37 %, truncated
        assertEquals(37, ((SeekBar) spot.getView().findViewById(R.id.yz)).getProgress());
        // The price keeps two decimals by truncation: 25000.129 becomes 25000.12, not 25000.13.
        type(spot, R.id.a7l, "25000.129");
        assertEquals("25000.12", input(spot, R.id.a7l));
        type(spot, R.id.a7m, "");
        // An empty amount disables the submit button.
        assertFalse(submit.isEnabled());
        // 5 × 25000.12 = 125000.60 is more than the 100000 CNY available, and the amount text
        // turns colour g4.
        type(spot, R.id.a7m, "5");
        EditText amount = ((AddAndSubView) spot.getView().findViewById(R.id.a7m)).getEditText();
        assertEquals(spot.getResources().getColor(R.color.g4), amount.getCurrentTextColor());
        type(spot, R.id.a7l, "30000");
        // 5 × 30000 = 150000 is still too much, so submit stays disabled.
        assertFalse(submit.isEnabled());
        type(spot, R.id.a7l, "25000.12");
        type(spot, R.id.a7m, "0.12345");
        // The amount keeps four decimals by truncation: 0.12345 becomes 0.1234.
        assertEquals("0.1234", input(spot, R.id.a7m));
        type(spot, R.id.a7m, "0.5");
        // 25000.12 × 0.5 = 12500.06 shown as the total.
        assertEquals("¥12500.06", text(spot, R.id.a1t));
        assertTrue(submit.isEnabled());
        submit.performClick();
        Market.Order order = lastOrder(u);
        assertEquals("btccny buy-limit 25000.12 0.5 submitted", order.symbol + " " + order.type + " " + order.price + " " + order.amount + " " + order.state);
        MainLooperWait.until("inputs reset", () -> input(spot, R.id.a7l).isEmpty());
        // 100000 − 12500.06 = 87499.94; only the start is compared so the formatting of the rest
        // does not matter.
        MainLooperWait.until("balance reloaded", () -> text(spot, R.id.a1c).startsWith("87499"));
        ListView orders = (ListView) spot.getView().findViewById(R.id.a1x);
        // Position 0 of this list is not an order row; the new order appears at position 1.
        MainLooperWait.until("open order", () -> orders.getAdapter().getCount() == 2 && orders.getAdapter().getItem(1) instanceof DelegateOrderEntity);
        assertEquals("25000.12", ((TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.ns)).getText().toString());

        // The same on the REST account: the Sell tab turns the panel to a sell of ETH.
        pickPair(host, trade, "ethcny");
        // On ethcny the buy side shows the bitex cny 50000.
        MainLooperWait.until("cny to spend", () -> text(spot, R.id.a1c).equals("50000.00"));
        ((TabLayout) trade.getView().findViewById(R.id.a18)).getTabAt(1).select();
        MainLooperWait.until("eth to sell", () -> text(spot, R.id.a1c).equals("10.0000"));
        assertEquals("Sell", text(spot, R.id.z3));
        depth(spot);
        type(spot, R.id.a7l, "2100");
        type(spot, R.id.a7m, "1.5");
        submit.performClick();
        // 10 − 1.5 = 8.5 ETH left once the sell is placed and the balance reloads.
        MainLooperWait.until("sell placed", () -> text(spot, R.id.a1c).equals("8.5000"));
        order = lastOrder(u);
        assertEquals("ethcny sell-limit 2100 1.5 submitted", order.symbol + " " + order.type + " " + order.price + " " + order.amount + " " + order.state);
    }

    static void tab(TradeSpotFragment spot, int position) {
        ((ViewGroup) spot.getView().findViewById(R.id.a1e)).getChildAt(position).performClick();
    }

    static void confirm() {
        // Runs posted work so the dialog is showing, clicks its positive button, then runs what
        // the click posted; it expects the latest dialog to be an AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placesAMarketOrderAtTheLastCloseAndAStopOrderAfterItsConfirmation() {
        ExchangeState.User u = trader("t4");
        // Set before opening so the fragment starts on ethcny without a pair switch.
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "ethcny");
        TradeFragment trade = open(host(), TradeType.BITEX, true);
        TradeSpotFragment spot = spot(trade);
        // The last close in row 5, used below to compute the expected coin amount.
        String last = ((TextView) depth(spot).getChildAt(5).findViewById(R.id.a6l)).getText().toString();
        tab(spot, 1);
        // The market form hides the price input; the amount field then takes money.
        assertEquals(View.GONE, spot.getView().findViewById(R.id.a7l).getVisibility());
        type(spot, R.id.a7m, "1000");
        // the money buys coins at the last close
        assertEquals(new BigDecimal("1000").divide(new BigDecimal(last), 4, RoundingMode.FLOOR).toPlainString(), text(spot, R.id.z0));
        spot.getView().findViewById(R.id.z3).performClick();
        Market.Order order = lastOrder(u);
        // The server fills a market buy at once, so the newest order is already filled.
        assertEquals("ethcny buy-market 1000 filled", order.symbol + " " + order.type + " " + order.amount + " " + order.state);

        // The stop order test opens a fresh screen on btccny.
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "btccny");
        TradeSpotFragment plan = spot(open(host(), TradeType.BITEX, true));
        depth(plan);
        tab(plan, 2);
        confirm();
        assertEquals(View.VISIBLE, plan.getView().findViewById(R.id.a1o).getVisibility());
        ((EditText) plan.getView().findViewById(R.id.a7y)).setText("27000");
        type(plan, R.id.a7z, "27100");
        type(plan, R.id.a80, "0.1");
        plan.getView().findViewById(R.id.z3).performClick();
        confirm();
        // Waits for the user's first stop order on the server and returns it.
        Market.Plan p = read(s -> s.market.plans.stream().anyMatch(x -> x.user == u), s -> s.market.plans.stream().filter(x -> x.user == u).findFirst().get());
        assertEquals("btccny 1 1 27000 27100 0.1 0", p.symbol + " " + p.tradeType + " " + p.triggerType + " " + p.triggerPrice + " " + p.orderPrice + " " + p.orderAmount + " " + p.status);
    }

    static String level(ViewGroup rows, int i) {
        // Joins a row's label, price and size with spaces, e.g. "Bid1 25999.70 0.25".
        return ((TextView) rows.getChildAt(i).findViewById(R.id.a6h)).getText() + " "
                + ((TextView) rows.getChildAt(i).findViewById(R.id.a6i)).getText() + " "
                + ((TextView) rows.getChildAt(i).findViewById(R.id.a6j)).getText();
    }

    @Test
    public void showsTheDepthInItsMergeStepsCopiesATappedPriceAndSizesByTheSlider() {
        ExchangeState.User u = trader("t5");
        ExchangeState state = TestServer.start().state();
        List<Market.Order> bids = new ArrayList<>();
        synchronized (state) {
            for (String price : new String[]{"25999.3", "25999.7"}) {
                Market.Order o = new Market.Order();
                // bids.size() before each add gives ids 9000000 and 9000001.
                o.id = 9_000_000 + bids.size();
                o.user = u;
                o.symbol = "btccny";
                o.type = "buy-limit";
                o.state = "submitted";
                // Two bids that differ below one whole unit, so they share a level once merged.
                o.price = new BigDecimal(price);
                o.amount = new BigDecimal("0.25");
                state.market.orders.add(o);
                bids.add(o);
            }
        }
        TradeSpotFragment spot = spot(open(host(), TradeType.BITEX, true));
        ViewGroup rows = depth(spot);
        // The higher bid, 25999.7, is Bid1; prices show with two decimals.
        assertEquals("Bid1 25999.70 0.25", level(rows, 6));
        assertEquals("Bid2 25999.30 0.25", level(rows, 7));
        ((RadioButton) spot.getView().findViewById(R.id.a1l)).performClick();
        // With the merge step chosen, 25999.3 and 25999.7 both fall to 25999.00 and their sizes
        // add to 0.50.
        MainLooperWait.until("merged levels", () -> level(rows, 6).equals("Bid1 25999.00 0.50"));

        rows.getChildAt(6).performClick();
        // Tapping a depth row copies its price into the price input.
        assertEquals("25999.00", input(spot, R.id.a7l));
        SeekBar bar = (SeekBar) spot.getView().findViewById(R.id.yz);
        // Calls the listener directly with fromUser true, as a drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        // half of cny 100000 at 25999 each
        assertEquals("1.9231", input(spot, R.id.a7m));
        // The two bids are taken out of the shared market again.
        synchronized (state) {
            state.market.orders.removeAll(bids);
        }
    }

    @Test
    public void listsUpToFiveOpenAndStopOrdersUnderThePanelAndCancelsThem() {
        ExchangeState.User u = trader("t6");
        ExchangeState state = TestServer.start().state();
        synchronized (state) {
            // Six buys at 1500 to 1505 on ethcny and six btccny stop orders with triggers 20000 to
            // 20005.
            for (int i = 0; i < 6; i++) {
                Market.Order o = new Market.Order();
                o.id = 9_100_000 + i;
                o.user = u;
                o.symbol = "ethcny";
                o.type = "buy-limit";
                o.state = "submitted";
                o.price = new BigDecimal(1500 + i);
                o.amount = BigDecimal.ONE;
                o.frozen = o.price;
                // Each order's price moves from available to frozen: 50000 − 9015 leaves 40985
                // available.
                u.balance("bitex", "cny").available = u.balance("bitex", "cny").available.subtract(o.frozen);
                u.balance("bitex", "cny").frozen = u.balance("bitex", "cny").frozen.add(o.frozen);
                o.createdAt = System.currentTimeMillis();
                state.market.orders.add(o);
                Market.Plan p = new Market.Plan();
                p.id = 9_200_000 + i;
                p.user = u;
                p.symbol = "btccny";
                p.tradeType = 2;
                p.triggerType = 0;
                p.triggerPrice = new BigDecimal(20000 + i);
                p.orderPrice = new BigDecimal(19900 + i);
                p.orderAmount = new BigDecimal("0.1");
                p.created = System.currentTimeMillis() / 1000;
                state.market.plans.add(p);
            }
        }
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "ethcny");
        TradeSpotFragment spot = spot(open(host(), TradeType.BITEX, true));
        ListView list = (ListView) spot.getView().findViewById(R.id.a1x);
        // Count 6 is position 0 plus five order rows, though six orders exist.
        MainLooperWait.until("open orders", () -> list.getAdapter().getCount() == 6 && list.getAdapter().getItem(1) instanceof DelegateOrderEntity);
        View row = list.getAdapter().getView(1, null, list);
        // The first row shows 1505.00, the last order added.
        assertEquals("1505.00", ((TextView) row.findViewById(R.id.ns)).getText().toString());
        // Cancels the order in that row.
        row.findViewById(R.id.a64).performClick();
        long id = read(st -> st.market.orders.stream().anyMatch(o -> o.user == u && "canceled".equals(o.state)),
                st -> st.market.orders.stream().filter(o -> o.user == u && "canceled".equals(o.state)).findFirst().get().id);
        // The canceled order is 9100005, the one shown first.
        assertEquals(9_100_005, id);
        MainLooperWait.until("cancel told", () -> "Order cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // the list and the balance reload without a pull: 50000 less the five orders still open
        MainLooperWait.until("row gone", () -> "1504.00".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ns)).getText().toString()));
        // 50000 − (1500 + 1501 + 1502 + 1503 + 1504) = 50000 − 7510 = 42490.
        MainLooperWait.until("balance back", () -> text(spot, R.id.a1c).equals("42490.00"));

        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "btccny");
        TradeSpotFragment plans = spot(open(host(), TradeType.BITEX, true));
        // The stop order list sits on tab 2 and needs the confirmation first.
        tab(plans, 2);
        confirm();
        ListView planList = (ListView) plans.getView().findViewById(R.id.a1x);
        MainLooperWait.until("stop orders", () -> planList.getAdapter().getCount() == 6);
        row = planList.getAdapter().getView(1, null, planList);
        // Stop order rows show the trigger price, here the last added, 20005.
        assertEquals("20005", ((TextView) row.findViewById(R.id.ns)).getText().toString());
        row.findViewById(R.id.a64).performClick();
        // The server marks a canceled stop order with status 2.
        assertEquals(9_200_005L, (long) read(st -> st.market.plans.stream().anyMatch(p -> p.user == u && p.status == 2),
                st -> st.market.plans.stream().filter(p -> p.user == u && p.status == 2).findFirst().get().id));
        // After the cancel the next trigger, 20004, moves to the first row.
        MainLooperWait.until("stop order gone", () -> "20004".equals(((TextView) planList.getAdapter().getView(1, null, planList).findViewById(R.id.ns)).getText().toString()));
    }

    @Test
    public void theOrdersTabShowsTheOrderListsAndAHistoryRowOpensTheOrderWithItsFills() {
        ExchangeState.User u = trader("t8");
        ExchangeState state = TestServer.start().state();
        synchronized (state) {
            Market.Order o = new Market.Order();
            o.id = 9_300_000;
            o.user = u;
            o.symbol = "ethcny";
            o.type = "buy-limit";
            // A filled order with two fills of 1 ETH at 1990 and 2000; filled cash 3990 = 1990 +
            // 2000 and fees 0.004 = 2 × 0.002.
            o.state = "filled";
            o.price = new BigDecimal("2000");
            o.amount = new BigDecimal("2");
            o.filled = o.amount;
            o.filledCash = new BigDecimal("3990");
            o.fees = new BigDecimal("0.004");
            o.createdAt = o.finishedAt = System.currentTimeMillis();
            for (String price : new String[]{"1990", "2000"}) {
                Market.Fill f = new Market.Fill();
                f.id = f.matchId = 9_300_001 + o.fills.size();
                f.price = new BigDecimal(price);
                f.amount = BigDecimal.ONE;
                f.fee = new BigDecimal("0.002");
                f.time = o.createdAt;
                o.fills.add(f);
            }
            state.market.orders.add(o);
        }
        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "ethcny");
        Host host = host();
        TradeFragment trade = open(host, TradeType.BITEX, true);
        spot(trade);
        ((TabLayout) trade.getView().findViewById(R.id.a18)).getTabAt(2).select();
        // Tab 2 swaps the child fragment for the order lists; the wait also needs it visible.
        MainLooperWait.until("order lists", () -> child(trade) != null && child(trade).isVisible() && child(trade) instanceof DelegateOrderFragment);
        Fragment orders = child(trade);
        ((RadioButton) orders.getView().findViewById(R.id.yj)).performClick();
        // The radio click posts the fragment change, so the looper runs before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        MainLooperWait.until("history", () -> orders.getChildFragmentManager().findFragmentByTag("com.renbetec.fragement.HistoryOrderFragment") != null);
        Fragment history = orders.getChildFragmentManager().findFragmentByTag("com.renbetec.fragement.HistoryOrderFragment");
        RecyclerView rows = (RecyclerView) history.getView().findViewById(R.id.yo);
        MainLooperWait.until("history rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.a_h).performClick();
        // Robolectric records the intent without starting the activity, so the test builds it from
        // that intent.
        Intent detail = shadowOf(host).getNextStartedActivity();
        TradeOrderHistoryDetailActivity screen = Robolectric.buildActivity(TradeOrderHistoryDetailActivity.class, detail).setup().get();
        RecyclerView fills = (RecyclerView) screen.findViewById(R.id.o4);
        MainLooperWait.until("fills", () -> fills.getAdapter().getItemCount() == 2);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.no, R.id.nq, R.id.ns, R.id.nu, R.id.nw, R.id.ny, R.id.o0, R.id.o2}) {
            shown.append(((TextView) screen.findViewById(id)).getText()).append(' ');
        }
        // Side, state, price, amount, filled, cash, average 3990 / 2 = 1995.00 and fees 0.0040.
        assertEquals("Buy Filled 2000.00 2.0000 2.0000 3990.00 1995.00 0.0040 ", shown.toString());
    }

    static void pull(View frame) {
        // a pull starts only once the last refresh has closed
        MainLooperWait.until("refresh closed", () -> !((PtrFrameLayout) frame).c());
        // Lets two seconds of looper time pass before the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Event times follow the looper clock so the gesture fits the screen's timing.
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 100 to 700 in 150 ms, then release, at one x.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void pullRefreshesTheLoggedOutPromptOpensLoginAndATokenErrorResetsThePanel() {
        ExchangeState.User u = trader("t7");
        TradeSpotFragment spot = spot(open(host(), TradeType.BITEX, true));
        ExchangeState state = TestServer.start().state();
        synchronized (state) {
            // Changed on the server after the screen loaded, so only a reload can show 90000.
            u.balance("legacy", "cny").available = new BigDecimal("90000");
        }
        pull(spot.getView().findViewById(R.id.yq));
        MainLooperWait.until("refreshed balance", () -> text(spot, R.id.a1c).equals("90000.00"));

        synchronized (state) {
            // The token fails from the next request on, so the next pull meets a token error.
            state.expireToken("t7");
        }
        pull(spot.getView().findViewById(R.id.yq));
        MainLooperWait.until("login prompt", () -> spot.getView().findViewById(R.id.a1p).getVisibility() == View.VISIBLE);
        // The panel is reset: a1a is hidden, a toast is shown and the list's first item is the
        // login prompt.
        assertEquals(View.GONE, spot.getView().findViewById(R.id.a1a).getVisibility());
        assertTrue(ShadowToast.showedToast("Your login has expired, please log in again"));
        ListView list = (ListView) spot.getView().findViewById(R.id.a1x);
        assertTrue(list.getAdapter().getItem(0) instanceof LoginPromptItemBean);

        AccountHelper.getInstance().logout();
        Host host = host();
        // An empty Bundle gives no type and no side, so the fragment's defaults apply.
        TradeFragment trade = (TradeFragment) host.obtainFragment(TradeFragment.class.getName(), new Bundle(), TradeFragment.class.getName());
        host.getSupportFragmentManager().beginTransaction().add(Host.CONTAINER, trade).commitNow();
        // The wait does not require a spot panel type, only a child with a view.
        MainLooperWait.until("spot panel", () -> child(trade) != null && child(trade).getView() != null);
        View prompt = child(trade).getView().findViewById(R.id.a1p);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        // The prompt click starts the login activity.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTransferShortcutTheEthHintAndTradingHelpOpenTheirTargets() {
        trader("t9");
        Host host = host();
        TradeSpotFragment spot = spot(open(host, TradeType.BITEX, true));
        spot.getView().findViewById(R.id.a1d).performClick();
        // On btccny a1d opens a page whose url ends in /web/eth_help.
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").endsWith("/web/eth_help"));
        spot.getView().findViewById(R.id.a7p).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("url").endsWith("/web/bitex_help"));

        TradeSettingsStore.getInstance().setSymbol(TradeType.BITEX, "ethcny");
        Host eth = host();
        TradeSpotFragment ethSpot = spot(open(eth, TradeType.BITEX, true));
        // Opening on ethcny shows a hint dialog at once.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.we).performClick();
        assertEquals(AccountAssetTransferActivity.class.getName(), shadowOf(eth).getNextStartedActivity().getComponent().getClassName());
        assertFalse(hint.isShowing());
        ethSpot.getView().findViewById(R.id.a1d).performClick();
        // On ethcny the same a1d view starts a transfer with new_account_transfer set.
        assertTrue(shadowOf(eth).getNextStartedActivity().getBooleanExtra("new_account_transfer", false));
    }

    @Test
    public void fastTradeBuysAndSellsAtTheMarketByInputOrSlider() {
        // The host exists before login, then is paused below as when another screen opens.
        host();
        ExchangeState.User u = trader("t10");
        // opened from another screen, which pauses
        screens.get(screens.size() - 1).pause();
        ActivityController<FastTradeActivity> controller = Robolectric.buildActivity(FastTradeActivity.class).setup();
        screens.add(controller);
        FastTradeActivity fast = controller.get();
        MainLooperWait.until("assets", () -> ((TextView) fast.findViewById(R.id.i0)).getText().length() > 0);
        // Pair, CNY of the legacy account and its 2 BTC, joined by spaces.
        assertEquals("BTC/CNY 100000.00 Available coins 2.0000", ((TextView) fast.findViewById(R.id.title)).getText() + " "
                + ((TextView) fast.findViewById(R.id.hw)).getText() + " " + ((TextView) fast.findViewById(R.id.i0)).getText());
        List<BaseTradeFragment> pages = ((FastTradePresenter) fast.getPresenter()).getFragments();
        Fragment buy = pages.get(0);
        MainLooperWait.until("price", () -> buy.getArguments().getDouble("price") > 0);
        // The buy page takes the server's last price, 26000, as its argument.
        assertEquals(26000, buy.getArguments().getDouble("price"), 0);
        assertEquals("100000 CNY", text(buy, R.id.z0));
        SeekBar bar = (SeekBar) buy.getView().findViewById(R.id.yz);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // A quarter of the bar spends 100000 / 4 = 25000.00; 25000 / 26000 = 0.96153 shows as
        // ≈0.9615.
        drag.onProgressChanged(bar, bar.getMax() / 4, true);
        drag.onStopTrackingTouch(bar);
        EditText amount = (EditText) buy.getView().findViewById(R.id.yw);
        assertEquals("25000.00 ≈0.9615", amount.getText() + " " + text(buy, R.id.yx));
        amount.setText("");
        // Clearing the amount moves the bar back to 0.
        assertEquals(0, bar.getProgress());
        amount.setText("1000");
        // 1000 / 26000 = 0.03846 shows as ≈0.0384, so it truncates.
        assertEquals("≈0.0384", text(buy, R.id.yx));
        buy.getView().findViewById(R.id.z3).performClick();
        Market.Order order = lastOrder(u);
        assertEquals("btccny buy-market 1000 filled", order.symbol + " " + order.type + " " + order.amount + " " + order.state);

        ((ViewPager) fast.findViewById(R.id.i1)).setCurrentItem(1);
        Fragment sell = pages.get(1);
        // The sell page is ready when its balance shows and the input is enabled.
        MainLooperWait.until("sellable", () -> text(sell, R.id.z0).length() > 0 && sell.getView().findViewById(R.id.yw).isEnabled());
        ((EditText) sell.getView().findViewById(R.id.yw)).setText("0.5");
        // 0.5 × 26000 = 13000.00 CNY.
        assertEquals("13000.00 CNY", text(sell, R.id.z6));
        sell.getView().findViewById(R.id.z3).performClick();
        // The buy is still the newest order until the sell arrives.
        MainLooperWait.until("sell order", () -> lastOrder(u).type.startsWith("sell"));
        order = lastOrder(u);
        assertEquals("btccny sell-market 0.5 filled", order.symbol + " " + order.type + " " + order.amount + " " + order.state);
    }

    @Test
    public void assetManagerAndTheOpenOrderCacheServeOtherScreens() {
        ExchangeState.User u = trader("t11");
        // The predicate true ends the wait after one round; the value is the server's last ethcny
        // price.
        double eth = read(st -> true, st -> st.market.lastPrice("ethcny").doubleValue());
        // cny 50000 and eth 10 valued at the last ethcny price
        assertEquals(50000 + 10 * eth, AssetManager.getInstance().observeAssetSummary(TradeType.BITEX, false, false).toBlocking().first().getTotal(), 0.01);

        ExchangeState state = TestServer.start().state();
        Market.Order o = new Market.Order();
        synchronized (state) {
            o.id = 9_400_000;
            o.user = u;
            o.symbol = "ethcny";
            o.type = "sell-limit";
            o.state = "submitted";
            o.price = new BigDecimal("2500");
            o.amount = BigDecimal.ONE;
            state.market.orders.add(o);
        }
        DelegateOrderCache cache = DelegateOrderCache.getInstance();
        // The first call asks the server and finds the one open sell.
        assertEquals(1, cache.loadOrders(TradeType.BITEX, "ethcny", "", 1, false).toBlocking().first().size());
        synchronized (state) {
            o.state = "canceled";
        }
        // served from the cache for 3 s, then asked again
        assertEquals(1, cache.loadOrders(TradeType.BITEX, "ethcny", "", 1, false).toBlocking().first().size());
        // With true the server is asked again and the canceled order is no longer listed.
        assertEquals(0, cache.loadOrders(TradeType.BITEX, "ethcny", "", 1, true).toBlocking().first().size());
    }
}
