/*
 * Robolectric test of the full-screen kline chart activity. It opens the activity with a symbol
 * and a maxCandleSticksNum extra and waits for the 5-minute klines. It then turns indicators on by
 * clicks and checks the series the chart holds, draws once onto a bitmap, checks that a pushed
 * trade updates the last bar, and closes the screen. held() reads the chart's private fields by
 * reflection and is also used by MarketInfoActivityTest.
 */
package com.renbetec.market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renbetec.cn.R;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.MarketTrades;
import com.renbetec.testing.TestServer;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.bean.KlineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MarketInfoLandscapeActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void fullscreenChartShowsTheKlinesWithTheIndicatorsPickedAndPushedBars() throws Exception {
        ExchangeServer server = TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoLandscapeActivity.class)
                .putExtra("symbolId", "ethcny").putExtra("maxCandleSticksNum", 60);
        MarketInfoLandscapeActivity activity = Robolectric.buildActivity(MarketInfoLandscapeActivity.class, intent).setup().get();
        MACandleStickChart chart = activity.findViewById(R.id.kn);
        List<KlineInfo> klines = (List<KlineInfo>) held(chart, "klines");
        MainLooperWait.until("the 5-minute klines", () -> klines.size() == 300);
        assertEquals(300, klines.get(1).getId() - klines.get(0).getId());
        assertEquals(60, chart.getMaxCandleSticksNum());

        // This click makes the indicator panel visible before its buttons are used.
        activity.findViewById(R.id.ko).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kq).getVisibility());
        activity.findViewById(R.id.market_main_boll).performClick();
        // BOLL yields one band entry per kline, so both lists have the same size.
        assertEquals("a band for each kline", klines.size(), ((List<?>) held(chart, "bollData")).size());
        activity.findViewById(R.id.market_sub_macd).performClick();
        List<?> macd = (List<?>) held(chart, "subData");
        assertEquals("DIF, DEA and the bars", 3, macd.size());
        assertEquals(klines.size(), ((List<?>) macd.get(2)).size());
        assertTrue((Boolean) held(chart, "subBars"));
        activity.findViewById(R.id.kd).performClick();
        assertEquals("the volume MA5 and MA10", 2, ((List<?>) held(chart, "countLineData")).size());
        // Draws onto an 800×400 bitmap so the drawing code runs with every chosen indicator on;
        // the test only needs it not to throw.
        chart.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));

        MarketTrades.buy("ethcny", "2100", "0.1");
        double last;
        synchronized (server.state()) {
            last = server.state().market.lastPrice("ethcny").doubleValue();
        }
        // The buy moves the server's last price, and the chart's last bar must close at exactly
        // that price.
        MainLooperWait.until("the pushed bar", () -> klines.get(klines.size() - 1).getClose() == last);

        activity.findViewById(R.id.kp).performClick();
        // Clicking this view finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** What the chart view holds (it has no getters for its indicator series). */
    static Object held(MACandleStickChart chart, String field) throws ReflectiveOperationException {
        // getDeclaredField looks only at MACandleStickChart itself, so a field declared in a
        // superclass or a wrong name throws NoSuchFieldException.
        Field f = MACandleStickChart.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(chart);
    }
}
