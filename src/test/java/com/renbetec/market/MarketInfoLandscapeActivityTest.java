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

import java.util.List;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MarketInfoLandscapeActivityTest {

    @Test
    public void fullscreenChartShowsTheKlinesOfThePeriodChosenWithIndicatorsAndPushedBars() throws Exception {
        ExchangeServer server = TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInfoLandscapeActivity.class)
                .putExtra("symbolId", "ethcny").putExtra("maxCandleSticksNum", 60);
        MarketInfoLandscapeActivity activity = Robolectric.buildActivity(MarketInfoLandscapeActivity.class, intent).setup().get();
        MACandleStickChart chart = activity.findViewById(R.id.kn);
        List<KlineInfo> klines = chart.getKlines();
        MainLooperWait.until("the 5-minute klines", () -> klines.size() == 300);
        assertEquals(300, klines.get(1).getId() - klines.get(0).getId());
        assertEquals(60, chart.getMaxCandleSticksNum());

        activity.findViewById(R.id.market_period_1day).performClick();
        MainLooperWait.until("the daily klines", () -> klines.size() > 1 && klines.get(1).getId() - klines.get(0).getId() == 86400);

        activity.findViewById(R.id.ko).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kq).getVisibility());
        activity.findViewById(R.id.market_main_boll).performClick();
        activity.findViewById(R.id.market_sub_macd).performClick();
        activity.findViewById(R.id.kd).performClick();
        chart.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));

        MarketTrades.buy("ethcny", "2100", "0.1");
        double last;
        synchronized (server.state()) {
            last = server.state().market.lastPrice("ethcny").doubleValue();
        }
        MainLooperWait.until("the pushed daily bar", () -> klines.get(klines.size() - 1).getClose() == last);

        activity.findViewById(R.id.kp).performClick();
        assertTrue(activity.isFinishing());
    }
}
