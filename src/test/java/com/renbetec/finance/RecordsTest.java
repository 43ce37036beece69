/*
 * Tests the per-coin finance record screen against the exchange replacement that the shared base
 * logs into. One test checks that the deposit list shows a first page of at most ten records. The
 * other places a withdrawal through the app's own API, checks that it is listed first, and cancels
 * it from its row. Expected values are read from the replacement's state under its lock, and each
 * test waits on the main looper for the list to fill before it reads any row.
 */
package com.renbetec.finance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbetec.account.helper.AuthData;
import com.renbetec.cn.R;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.ui.ETHFinanceRecordActivity;
import com.renbetec.login.api.LoginApi;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.utils.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends FinanceTesting {
    /** A withdrawal of 0.2 eth created and placed through the app's API, as the withdraw screen does. */
    private long placeWithdrawal() {
        // The SMS code must be requested first, so that the replacement holds a code for smsCode()
        // to copy into the auth data.
        RetrofitFactory.createDawn(LoginApi.class).sendSmsCode(RequestBuilder.create().put("use-type", "sms").build())
                .toBlocking().single();
        AuthData auth = new AuthData();
        auth.setAssetPwd(ToastUtils.encodePassword("asset1234"));
        auth.setSmsCode(smsCode());
        auth.setSmsType("sms");
        long addressId;
        synchronized (state) {
            // This is the tester's first eth address in the replacement's state; get() fails the
            // test if the seed has none.
            addressId = state.user("tester").addresses.stream().filter(a -> "eth".equals(a.currency)).findFirst().get().id;
        }
        VirtualWithdrawApi api = RetrofitFactory.createDawn(VirtualWithdrawApi.class);
        // Creating and placing are two calls: the id that creation returns names the withdrawal in
        // the place call, and it is returned so it can be matched to the server record later.
        int id = api.createWithdraw(RequestBuilder.create().put("AuthData", auth.toString()).build(),
                RequestBuilder.create().put("address-id", addressId).put("amount", "0.2").build())
                .compose(RetrofitFactory.<Integer>stringStatusTransformer()).toBlocking().single();
        api.placeWithdraw(id).compose(RetrofitFactory.<String>stringStatusTransformer()).toBlocking().single();
        return id;
    }

    private static RecyclerView loaded(Activity records) {
        RecyclerView rows = records.findViewById(R.id.hn);
        // Records load asynchronously, so this waits for at least one row; a list that never fills
        // would keep waiting here.
        MainLooperWait.until("the records", () -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    @Test
    public void depositRecordsShowTheNewestPageOfTheCoin() {
        // The extra "type" set to true opens the deposit list and false opens the withdrawal list,
        // as the two different titles checked in these tests show.
        Activity records = start(ETHFinanceRecordActivity.class, new Intent().putExtra("type", true).putExtra("coin_type", "eth"));
        assertEquals(records.getString(R.string.gn), text(records, R.id.base_top_bar_title));
        RecyclerView rows = loaded(records);
        long deposits;
        synchronized (state) {
            deposits = state.user("tester").finances.stream().filter(f -> "deposit-virtual".equals(f.type) && "eth".equals(f.currency)).count();
        }
        // The first page holds at most ten records: with 14 seeded eth deposits it shows 10, with
        // 3 it shows 3.
        assertEquals(Math.min(10, deposits), rows.getAdapter().getItemCount());
        // The last row of the page is the oldest one shown, and it is expected to be a seeded 10
        // eth deposit printed to four decimals.
        View seeded = row(rows, rows.getAdapter().getItemCount() - 1);
        assertEquals("ETH", text(seeded, R.id.a4y));
        assertEquals("10.0000", text(seeded, R.id.a52));
        assertEquals(records.getString(R.string.w5), text(seeded, R.id.a50));
    }

    @Test
    public void pendingWithdrawalIsListedFirstAndCancelledFromItsRow() {
        long id = placeWithdrawal();
        Activity records = start(ETHFinanceRecordActivity.class, new Intent().putExtra("type", false).putExtra("coin_type", "eth"));
        assertEquals(records.getString(R.string.a64), text(records, R.id.base_top_bar_title));
        View newest = row(loaded(records), 0);
        assertEquals("0.2000", text(newest, R.id.a6t));
        assertEquals(records.getString(R.string.nt), text(newest, R.id.a6q));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.a6p).getVisibility());

        // The cancel button calls the server, and the list is then expected to show the record as
        // cancelled.
        newest.findViewById(R.id.a6p).performClick();
        // Row 0 is looked up again on every poll, because after the cancel the list may rebind,
        // and the view fetched earlier may no longer show row 0.
        MainLooperWait.until("the cancelled state", () -> records.getString(R.string.ya).equals(
                text(row(records.findViewById(R.id.hn), 0), R.id.a6q)));
        assertEquals(View.GONE, row(records.findViewById(R.id.hn), 0).findViewById(R.id.a6p).getVisibility());
        synchronized (state) {
            // transactionId is matched against the id that createWithdraw returned.
            ExchangeState.Finance record = state.user("tester").finances.stream().filter(f -> f.transactionId == id).findFirst().get();
            assertEquals("canceled", record.state);
        }
    }
}
