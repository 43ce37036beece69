/*
 * Robolectric tests of the market detail activity against the fake exchange server. The first test
 * logs in and opens the detail for a symbol, then waits for the ticker and the klines. It then
 * drives a trade push, a period switch, the full-screen button, the symbol popup and the trade
 * button, checking view texts, the chart's kline list and the intents started. The chart's list is
 * read through MarketInfoLandscapeActivityTest.held. The second test recreates the activity right
 * after setup to check that a late kline reply fills only the new instance's chart.
 */
package com.renbetec.market;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.cn.R;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.MarketTrades;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.websocket.bean.KlineInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketInfoActivityTest {

    /**
     * Registered on the default EventBus only around the symbol switch; it keeps every
     * ExchangeSelectedEvent posted in that time.
     */
    public static class Selections {
        final List<ExchangeSelectedEvent> events = new ArrayList<>();

        @Subscribe
        public void onSelected(ExchangeSelectedEvent event) {
            events.add(event);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailShowsTickerAndKlinesSwitchesPeriodAndSymbolAndOpensTrade() throws Exception {
        ExchangeServer server = TestServer.start();
        // The codes are loaded to completion before the activity starts and reads its symbolId.
        ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage()).toBlocking().first();
        String token;
        synchronized (server.state()) {
            token = server.state().login("tester", "test1234");
        }
        // a logged-in user trades the codes the server lists for him
        AccountHelper.getInstance().login(token, "10001");
        AccountHelper.getInstance().refreshUser().toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class).putExtra("symbolId", "ethcny");
        MarketInfoActivity activity = Robolectric.buildActivity(MarketInfoActivity.class, intent).setup().get();
        assertEquals("ETH/CNY", text(activity, R.id.id));
        String last;
        synchronized (server.state()) {
            // Expected price text: the server's last price formatted to 2 decimals, compared with
            // a view's text below.
            last = NumberUtils.format(server.state().market.lastPrice("ethcny"), 2);
        }
        MainLooperWait.until("the ticker", () -> last.equals(text(activity, R.id.k2)) && !text(activity, R.id.k7).isEmpty());
        assertTrue(text(activity, R.id.k4).endsWith("%"));
        List<KlineInfo> klines = (List<KlineInfo>) MarketInfoLandscapeActivityTest.held(activity.findViewById(R.id.a9m), "klines");
        // 300 bars whose ids are 300 seconds apart, which are the 5-minute bars.
        MainLooperWait.until("the 5-minute klines", () -> klines.size() == 300 && klines.get(1).getId() - klines.get(0).getId() == 300);
        // pushed bars and tickers reach the screen through the main thread: a trade's push waits there
        shadowOf(Looper.getMainLooper()).idle();
        KlineInfo bar = klines.get(klines.size() - 1);
        MarketTrades.buy("ethcny", "2100", "0.1");
        // Polls up to 1000 × 10 ms, about 10 s, until the trade's push is queued on the main
        // looper, without running it. The next checks show the last bar object and the price text
        // are still the old ones.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertSame(bar, klines.get(klines.size() - 1));
        assertEquals(last, text(activity, R.id.k2));

        activity.findViewById(R.id.market_period_60min).performClick();
        // Hourly bars have ids 3600 seconds apart.
        MainLooperWait.until("the hourly klines", () -> klines.size() > 1 && klines.get(1).getId() - klines.get(0).getId() == 3600);

        activity.findViewById(R.id.jz).performClick();
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketInfoLandscapeActivity.class.getName(), fullscreen.getComponent().getClassName());
        assertEquals("ethcny", fullscreen.getStringExtra("symbolId"));

        Selections selections = new Selections();
        EventBus.getDefault().register(selections);
        try {
            activity.findViewById(R.id.ic).performClick();
            MainLooperWait.until("the symbol list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView symbols = (ListView) popup.getContentView();
            // The popup has one row per entry of the string array. Clicking position 1 switches to
            // LTC/CNY and posts exactly one event carrying the new code and the previous symbol.
            assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.m).length, symbols.getCount());
            symbols.performItemClick(null, 1, 1);
            assertEquals("LTC/CNY", text(activity, R.id.id));
            assertEquals(1, selections.events.size());
            assertEquals("ltccny", selections.events.get(0).getCode());
            assertEquals("ethcny", selections.events.get(0).getPreviousSymbol());
        } finally {
            EventBus.getDefault().unregister(selections);
        }
        // Closes below 1000 tell the new symbol's bars apart from the ETH bars at about 2100.
        MainLooperWait.until("the LTC hourly klines", () -> klines.size() > 1 && klines.get(klines.size() - 1).getClose() < 1000);

        // The trade button starts the trade action with the current symbol and trade_driection set
        // to true, then finishes the detail screen.
        assertTrue(activity.findViewById(R.id.k_).isEnabled());
        activity.findViewById(R.id.k_).performClick();
        Intent trade = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renbetec.trade", trade.getAction());
        assertEquals("ltccny", trade.getStringExtra("symbolId"));
        assertTrue(trade.getBooleanExtra("trade_driection", false));
        assertTrue(activity.isFinishing());
        // Logs out here, since this class has no @After to do it.
        AccountHelper.getInstance().logout();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aKlineReplyAfterARotationFillsOnlyTheNewScreen() throws Exception {
        ExchangeServer server = TestServer.start();
        ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage()).toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoActivity.class).putExtra("symbolId", "ethcny");
        ActivityController<MarketInfoActivity> controller;
        MarketInfoActivity before;
        synchronized (server.state()) {
            // Setup and recreate run while holding the server state's lock, so any reply that
            // needs that lock is produced only after the rotation. The checks then show the old
            // chart's list staying empty.
            controller = Robolectric.buildActivity(MarketInfoActivity.class, intent).setup();
            before = controller.get();
            controller.recreate();
        }
        List<KlineInfo> old = (List<KlineInfo>) MarketInfoLandscapeActivityTest.held(before.findViewById(R.id.a9m), "klines");
        List<KlineInfo> klines = (List<KlineInfo>) MarketInfoLandscapeActivityTest.held(controller.get().findViewById(R.id.a9m), "klines");
        MainLooperWait.until("the 5-minute klines", () -> klines.size() == 300);
        assertTrue(before.isDestroyed());
        assertEquals(0, old.size());
        controller.pause().stop().destroy();
    }

    private static String text(MarketInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
