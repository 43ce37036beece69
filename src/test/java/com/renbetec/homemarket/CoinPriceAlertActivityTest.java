/*
 * Tests the price alert screen end to end against the exchange replacement. Alerts typed into two
 * rows are uploaded under the device id together with the push client id, and the screen then
 * finishes. A second visit shows the stored alert. A code that the replacement stops quoting is
 * still listed, at price 0, once the list is expanded. The rows live in a ListView, so the row
 * helper lays the list out at a fixed size before it reads any child view.
 */
package com.renbetec.homemarket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.cn.R;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.homemarket.ui.CoinPriceAlertActivity;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.exchange.ExchangeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoinPriceAlertActivityTest {

    @Test
    public void alertsTypedOnTheListAreUploadedWithThePushIdAndKeptForTheNextVisit() {
        ExchangeServer server = TestServer.start();
        // The market tab has loaded the codes before its alert button opens this screen.
        ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage()).toBlocking().first();
        CoinPriceAlertActivity activity = Robolectric.buildActivity(CoinPriceAlertActivity.class).setup().get();
        ListView list = activity.getListView();
        // The list starts with six rows; it grows only when row 5 is tapped, as the last part of
        // the test shows.
        MainLooperWait.until("the alert list", () -> list.getAdapter().getCount() == 6);
        View btc = row(list, 0);
        assertEquals("BTC", ((TextView) btc.findViewById(R.id.market_row_name)).getText().toString());
        ((EditText) btc.findViewById(R.id.market_alert_top)).setText("30000");
        // Checking a row's upload box marks that row's alert to be sent; the box is expected to
        // stay checked on the next visit.
        btc.findViewById(R.id.market_alert_upload).performClick();
        View ltc = row(list, 1);
        ((EditText) ltc.findViewById(R.id.market_alert_bottom)).setText("300");
        ltc.findViewById(R.id.market_alert_upload).performClick();
        // This button sends the marked alerts and finishes the screen, which isFinishing confirms
        // afterwards.
        activity.findViewById(R.id.i_).performClick();

        String device = DeviceInfo.getDeviceId();
        // The upload happens on another thread, so this polls until the replacement holds an entry
        // under this device's id.
        MainLooperWait.until("the uploaded alerts", () -> {
            synchronized (server.state()) {
                return server.state().priceAlerts.containsKey(device);
            }
        });
        synchronized (server.state()) {
            Map<String, Object> alerts = server.state().priceAlerts.get(device);
            assertEquals(PushManager.getInstance().getClientid(activity), alerts.get("cid"));
            // The expected text is the map form of each alert in list order: btc carries the top
            // price with priceCondition 1, and ltc carries the bottom price with priceCondition 2.
            assertEquals("[{symbolId=btccny, price=30000, currency=1, priceType=1, priceCondition=1},"
                    + " {symbolId=ltccny, price=300, currency=1, priceType=1, priceCondition=2}]", String.valueOf(alerts.get("prices")));
        }
        assertTrue(activity.isFinishing());

        CoinPriceAlertActivity again = Robolectric.buildActivity(CoinPriceAlertActivity.class).setup().get();
        MainLooperWait.until("the alert list", () -> again.getListView().getAdapter().getCount() == 6);
        View stored = row(again.getListView(), 0);
        assertEquals("30000", ((EditText) stored.findViewById(R.id.market_alert_top)).getText().toString());
        assertTrue(((CheckBox) stored.findViewById(R.id.market_alert_upload)).isChecked());

        // a code the exchange no longer quotes is listed at 0
        synchronized (server.state()) {
            // gammabtc is dropped from the replacement's codes before a third visit loads them.
            server.state().codes().removeIf(c -> "gammabtc".equals(c.code));
        }
        ListView all = Robolectric.buildActivity(CoinPriceAlertActivity.class).setup().get().getListView();
        MainLooperWait.until("the alert list", () -> all.getAdapter().getCount() == 6);
        // Tapping row 5 expands the list from 6 rows to 8.
        row(all, 5).performClick();
        assertEquals(8, all.getAdapter().getCount());
        assertEquals("0", ((TextView) row(all, 7).findViewById(R.id.market_row_price)).getText().toString());
    }

    /**
     * Robolectric does not lay views out on its own, so the list is measured and laid out at 1080
     * by 4000 pixels to create its rows. A ListView holds children only for its visible rows, so
     * position 5 with first visible position 2 reads child 3.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
