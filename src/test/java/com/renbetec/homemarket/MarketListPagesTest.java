/*
 * Each test starts the replacement server, hosts a page inside a bare BaseCoreActivity through
 * show(), and waits on the main looper until the page's adapter fills. keepCodeOrder loads and
 * saves the codes first, as the home screen does. The filter screen writes the per-coin order and
 * the hidden codes into preferences, and the coin page later reads them from there. Each page test
 * ends by turning off the refresh that show() turned on.
 */
package com.renbetec.homemarket;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.bean.ExchangeItem;
import com.renbetec.homemarket.bean.KlineItem;
import com.renbetec.homemarket.exchange.ExchangeListPresenter;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.homemarket.ui.AlternateMarketPage;
import com.renbetec.homemarket.ui.BaseMarketListPage;
import com.renbetec.homemarket.ui.CoinMarketFilterActivity;
import com.renbetec.homemarket.ui.DefaultMarketPage;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.MarketTrades;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.websocket.bean.KlineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages of the market tab (the default quote list and a coin's page) in a host activity as the
 * tab hosts them, and the screen that orders and hides a coin's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketListPagesTest {

    @Test
    public void defaultListShowsTheQuotesOfTheDefaultSymbolsAndRetriesAfterAnError() {
        ExchangeServer server = TestServer.start();
        Locale locale = Locale.getDefault();
        // A language whose codes are not loaded yet, and no server: loading the codes fails.
        Locale.setDefault(Locale.CHINA);
        ApiUrls.setServer("http://localhost:1");
        try {
            BaseCoreActivity activity = Robolectric.buildActivity(BaseCoreActivity.class).setup().get();
            // R.array.m holds the default symbols that the default page lists.
            BaseMarketListPage page = show(activity, DefaultMarketPage.class, activity.getResources().getStringArray(R.array.m));
            View retry = page.getView().findViewById(R.id.base_retry);
            // The page shows its retry view once loading the codes has failed.
            MainLooperWait.until("the error state", retry::isShown);

            // With the server address pointing at the replacement again, a tap on retry loads the
            // codes and then the quotes.
            ApiUrls.setServer(server.baseUrl());
            retry.performClick();
            RecyclerView list = page.getRecyclerView();
            MainLooperWait.until("nine quotes", () -> list.getAdapter().getItemCount() == 9);
            View first = row(list, 0);
            assertEquals("BTC/CNY", text(first, R.id.market_row_name));
            synchronized (server.state()) {
                // The price comes from the replacement's last btccny price, formatted to two
                // decimals.
                assertEquals(NumberUtils.format(server.state().market.lastPrice("btccny"), 2), text(first, R.id.market_row_price));
            }
            assertEquals("ETH/BTC", text(row(list, 5), R.id.market_row_name));
            assertEquals("btccny", openedSymbol(activity, first));
            page.setRefreshEnabled(false);
        } finally {
            Locale.setDefault(locale);
            ApiUrls.setServer(server.baseUrl());
        }
    }

    @Test
    public void coinPageListsItsCodesWithTrendChartsFedByOneMinuteKlines() throws Exception {
        ExchangeServer server = TestServer.start();
        BaseCoreActivity activity = Robolectric.buildActivity(BaseCoreActivity.class).setup().get();
        keepCodeOrder(activity);
        BaseMarketListPage page = show(activity, AlternateMarketPage.class, "ethcny", "ethbtc");
        ListAdapter adapter = ((ExchangeListPresenter) page.getPresenter()).getAdapter();
        // Row 0 is a KlineItem and row 1 an ExchangeItem; 240 one-minute bars each come to four
        // hours of trend.
        MainLooperWait.until("two rows with 240 klines", () -> adapter.getItemCount() == 2
                && klines(adapter, 0).size() == 240 && klines(adapter, 1).size() == 240);

        KlineItem eth = (KlineItem) adapter.getItem(0);
        ExchangeItem ethBtc = (ExchangeItem) adapter.getItem(1);
        assertEquals("ethcny", eth.getExchangeCode());
        assertEquals("ethbtc", ethBtc.getExchangeCode());
        assertEquals(activity.getString(R.string.jt), ethBtc.getGroupName());
        synchronized (server.state()) {
            // The CNY price of ethbtc is the ethbtc last price times the btccny last price,
            // rounded to two decimals: 0.05 times 30000 gives 1500.00.
            double cny = server.state().market.lastPrice("ethbtc").doubleValue() * server.state().market.lastPrice("btccny").doubleValue();
            assertEquals(NumberUtils.roundTo(cny, 2), ethBtc.getExchange().getCprice2(), 0);
        }
        View row = row(page.getRecyclerView(), 0);
        // The chart container of a kline row holds exactly one chart view.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.market_row_chart)).getChildCount());
        assertEquals("ethcny", openedSymbol(activity, row));

        // A trade on the replacement pushes a new one-minute bar, whose close is expected to equal
        // the last price after the trade.
        MarketTrades.buy("ethcny", "2100", "0.1");
        double last;
        synchronized (server.state()) {
            last = server.state().market.lastPrice("ethcny").doubleValue();
        }
        MainLooperWait.until("the pushed bar of the trade", () -> eth.getKlines().get(239).getClose() == last);
        // The pushed bar takes the last slot without making the list longer.
        assertEquals(240, eth.getKlines().size());
        page.setRefreshEnabled(false);
    }

    @Test
    public void coinPageFollowsTheOrderAndHiddenCodesOfTheFilterScreen() {
        TestServer.start();
        BaseCoreActivity host = Robolectric.buildActivity(BaseCoreActivity.class).setup().get();
        keepCodeOrder(host);
        // a stored code that the exchange no longer lists is skipped
        PreferenceUtils.putString("user_config", "config_local_code_string_btc", "alphabtc,gone,betabtc,gammabtc");
        CoinMarketFilterActivity filter = Robolectric.buildActivity(CoinMarketFilterActivity.class,
                new Intent(host, CoinMarketFilterActivity.class).putExtra("config_home_symbolid", "btccny")).setup().get();
        ViewGroup rows = filter.getDragLayout();
        // The stored order is followed, and "gone" is left out because the exchange does not list
        // it.
        assertEquals("Alpha BTC/CNY,Beta BTC/CNY,Gamma BTC/CNY", names(rows));

        // Unchecking Gamma's visibility box hides it, which the hidden-code preference then shows.
        rows.getChildAt(2).findViewById(R.id.cb_visible).performClick();
        View handle = rows.getChildAt(0).findViewById(R.id.iv_drag);
        long now = SystemClock.uptimeMillis();
        // These events go straight to the handle with a single move of two row heights; the result
        // is that Alpha moves down just one place.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + 2 * rows.getChildAt(1).getHeight(), 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + 2 * rows.getChildAt(1).getHeight(), 0));
        assertEquals("Beta BTC/CNY,Alpha BTC/CNY,Gamma BTC/CNY", names(rows));
        assertEquals("betabtc,alphabtc,gammabtc", PreferenceUtils.getString("user_config", "config_local_code_string_btc", ""));
        assertEquals("gammabtc", PreferenceUtils.getString("user_config", "config_negative_code_string", ""));
        // This button closes the filter screen; the page opened next reads the order and hidden
        // codes that the filter saved.
        filter.findViewById(R.id.i_).performClick();

        BaseMarketListPage page = show(host, AlternateMarketPage.class, "btccny");
        ListAdapter adapter = ((ExchangeListPresenter) page.getPresenter()).getAdapter();
        MainLooperWait.until("three rows", () -> adapter.getItemCount() == 3);
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            ExchangeItem item = (ExchangeItem) adapter.getItem(i);
            codes.append(item.getExchangeCode()).append(' ').append(item.getGroupName()).append(';');
        }
        // The coin's own code comes first in the jt group, then the other exchanges' codes in the
        // filter's order in the ox group; gammabtc is hidden, so it is left out.
        assertEquals("btccny " + host.getString(R.string.jt) + ";betabtc " + host.getString(R.string.ox)
                + ";alphabtc " + host.getString(R.string.ox) + ";", codes.toString());
        page.setRefreshEnabled(false);
    }

    @Test
    public void oneDragMovesARowPastTwoRows() {
        TestServer.start();
        BaseCoreActivity host = Robolectric.buildActivity(BaseCoreActivity.class).setup().get();
        keepCodeOrder(host);
        CoinMarketFilterActivity filter = Robolectric.buildActivity(CoinMarketFilterActivity.class,
                new Intent(host, CoinMarketFilterActivity.class).putExtra("config_home_symbolid", "btccny")).setup().get();
        ViewGroup rows = filter.getDragLayout();
        View handle = rows.getChildAt(0).findViewById(R.id.iv_drag);
        // The events go to the decor view, so the touch point is the handle's centre in window
        // coordinates.
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        int h = rows.getChildAt(1).getHeight();
        View root = filter.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Two moves of one row height each carry Alpha past Beta and Gamma, so it ends up last.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + h, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + 2 * h, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + 2 * h, 0));
        assertEquals("Beta BTC/CNY,Gamma BTC/CNY,Alpha BTC/CNY", names(rows));
        assertEquals("betabtc,gammabtc,alphabtc", PreferenceUtils.getString("user_config", "config_local_code_string_btc", ""));
    }

    /**
     * What the home screen does on start: load the codes and keep their order.
     */
    static void keepCodeOrder(BaseCoreActivity activity) {
        List<ExchangeCodes> codes = ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage()).toBlocking().first();
        ExchangeCodesManager.saveCodes(activity, codes);
    }

    /**
     * A page of the market tab with its symbols, turned on as the tab turns on the page shown.
     */
    private static BaseMarketListPage show(BaseCoreActivity activity, Class<? extends BaseMarketListPage> type, String... symbols) {
        Bundle args = new Bundle();
        args.putStringArray("config_home_symbolid", symbols);
        // The page gets its symbols through arguments, as the tab creates it, and commitNow makes
        // sure its view exists before it is returned.
        BaseMarketListPage page = (BaseMarketListPage) Fragment.instantiate(activity, type.getName(), args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setRefreshEnabled(true);
        return page;
    }

    private static List<KlineInfo> klines(ListAdapter adapter, int position) {
        return ((KlineItem) adapter.getItem(position)).getKlines();
    }

    /**
     * A RecyclerView binds rows only during layout, so it is laid out at 1080 by 4000 pixels
     * first. findViewByPosition gives null for a row that does not fit in that height.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps a row and gives the code of the market detail it opens.
     */
    private static String openedSymbol(BaseCoreActivity activity, View row) {
        row.performClick();
        // getNextStartedActivity takes the intent off the queue, so a later tap is read from a
        // fresh entry.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketInfoActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("symbolId");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String names(ViewGroup rows) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Names are joined with commas in child order, which is the order shown on screen.
            names.append(i > 0 ? "," : "").append(text(rows.getChildAt(i), R.id.tv_name));
        }
        return names.toString();
    }
}
