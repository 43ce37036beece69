package com.renbetec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.account.activity.FundTransferRecordsActivity;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.cn.R;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.ToastUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class FundTransferRecordsTest {

    @After
    public void logOut() {
        AccountHelper.getInstance().logout();
    }

    @Test
    public void recordsPageOlderOnPullUpAndFollowTheDateRange() {
        ExchangeState state = TestServer.start().state();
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
                f.updatedAt = System.currentTimeMillis() - (11 - i) * 12 * hour;
                maker.finances.add(f);
            }
            AccountHelper.getInstance().login(state.login("maker", "maker1234"), "10002");
        }

        FundTransferRecordsActivity activity = Robolectric.buildActivity(FundTransferRecordsActivity.class).setup().get();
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
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        MainLooperWait.until("older page", () -> list.getAdapter().getItemCount() == 12);

        // The time text opens the date range; a start two days back keeps the records from that day on.
        TextView time = (TextView) activity.findViewById(R.id.account_records_time);
        time.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -2);
        ((DatePicker) popup.getContentView().findViewById(R.id.x9))
                .updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        popup.getContentView().findViewById(R.id.x8).performClick();
        assertEquals(ToastUtils.formatDate(start.getTimeInMillis()) + "—" + ToastUtils.formatDate(System.currentTimeMillis()),
                time.getText().toString());
        long from = ToastUtils.getDayStart(start.getTimeInMillis());
        int kept = 0;
        while (kept < 12 && (System.currentTimeMillis() - kept * 12 * hour) / 1000 >= from) {
            kept++;
        }
        int expected = kept;
        MainLooperWait.until("records of the range", () -> list.getAdapter().getItemCount() == expected);
    }
}
