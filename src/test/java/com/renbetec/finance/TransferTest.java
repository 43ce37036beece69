/*
 * Tests the screen that moves assets between the tester's balance spaces ("legacy", "bitex" and
 * "pro" in the replacement's state). One test transfers CNY, one transfers ETH, and one checks
 * that the CNY page keeps its direction when the screen is recreated. Each test opens the screen
 * as the app does: start() is called from a bare host activity, and the intent it queued is then
 * launched. Balances are read from the replacement before and after each transfer, and the record
 * screen is then opened from the top bar so its newest row can be checked.
 */
package com.renbetec.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.renbetec.cn.R;
import com.renbetec.finance.ui.AccountAssetTransferActivity;
import com.renbetec.finance.ui.AccountAssetTransferRecordActivity;
import com.renbetec.finance.ui.CnyTransferFragment;
import com.renbetec.finance.ui.CoinTransferFragment;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

@RunWith(RobolectricTestRunner.class)
public class TransferTest extends FinanceTesting {
    /**
     * The server thread writes balances, so they are read under the state lock.
     */
    private BigDecimal available(String space, String coin) {
        synchronized (state) {
            return state.user("tester").balance(space, coin).available;
        }
    }

    /** The transfer screen as the app opens it, showing the page of the given kind. */
    private AppCompatActivity openTransfer(boolean cny) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountAssetTransferActivity.start(host, cny);
        Intent opened = next(host);
        // The default passed is the opposite of cny, so the assertion fails if the extra is
        // missing altogether.
        assertEquals(cny, opened.getBooleanExtra("new_account_transfer", !cny));
        return start(AccountAssetTransferActivity.class, opened);
    }

    private static View page(AppCompatActivity transfer, Class<?> fragment) {
        // Fragments are found by a tag equal to their class name. The page is returned only once
        // its balance text is non-empty, which means the balance has loaded.
        View page = transfer.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
        MainLooperWait.until("the balance", () -> text(page, R.id.yb).length() > 0);
        return page;
    }

    /** The first row of the records tab the transfer screen's record button opens. */
    private static View newestRecord(AppCompatActivity transfer) {
        transfer.findViewById(R.id.f_).findViewById(R.id.base_top_bar_right).performClick();
        Intent opened = next(transfer);
        assertEquals(AccountAssetTransferRecordActivity.class.getName(), opened.getComponent().getClassName());
        Activity records = start(AccountAssetTransferRecordActivity.class, opened);
        RecyclerView rows = records.findViewById(R.id.ff);
        MainLooperWait.until("the records", () -> rows.getAdapter().getItemCount() > 0);
        return row(rows, 0);
    }

    @Test
    public void cnyIsDepositedFromTheClassicAccountAndListedUnderTheCnyTab() {
        AppCompatActivity transfer = openTransfer(true);
        View page = page(transfer, CnyTransferFragment.class);
        // The CNY kind shows the CNY fragment; the coin fragment is added as well but stays
        // hidden.
        assertTrue(transfer.getSupportFragmentManager().findFragmentByTag(CoinTransferFragment.class.getName()).isHidden());
        BigDecimal legacy = available("legacy", "cny");
        BigDecimal bitex = available("bitex", "cny");
        // The balance is shown cut down to two decimals, not rounded: 1234.567 shows as 1234.56.
        assertEquals(legacy.setScale(2, RoundingMode.DOWN).toString(), text(page, R.id.yb));
        assertEquals(transfer.getString(R.string.n8), text(page, R.id.y8));

        ((EditText) page.findViewById(R.id.ye)).setText("100");
        // Once an amount is typed, the submit button must be enabled before the click can do
        // anything.
        assertTrue(page.findViewById(R.id.yf).isEnabled());
        page.findViewById(R.id.yf).performClick();
        // The success toast is the sign that the call has finished, so balances are compared only
        // after it appears.
        MainLooperWait.until("the transfer to be seen done", () -> transfer.getString(R.string.c_).equals(ShadowToast.getTextOfLatestToast()));
        // assertEquals on BigDecimal uses equals, which also compares scale, so these checks need
        // the replacement to keep the scale of its seeded amounts.
        assertEquals(legacy.subtract(new BigDecimal("100")), available("legacy", "cny"));
        assertEquals(bitex.add(new BigDecimal("100")), available("bitex", "cny"));
        assertEquals("", text(page, R.id.ye));

        View record = newestRecord(transfer);
        assertEquals(transfer.getString(R.string.n6), text(record, R.id.a4m));
        assertEquals(transfer.getString(R.string.hs), text(record, R.id.a4n));
        assertEquals("100.00", text(record, R.id.a4o));
    }

    @Test
    public void ethMovesToTheProAccountAfterPollingAndIsListedUnderTheCoinTab() {
        AppCompatActivity transfer = openTransfer(false);
        View page = page(transfer, CoinTransferFragment.class);
        assertEquals(transfer.getString(R.string.mo), text(page, R.id.y8));
        BigDecimal bitex = available("bitex", "eth");
        BigDecimal pro = available("pro", "eth");
        ((RadioButton) page.findViewById(R.id.y5)).setChecked(true);
        String shown = NumberUtils.format(bitex, 4);
        MainLooperWait.until("the eth balance", () -> shown.equals(text(page, R.id.yb)));

        ((EditText) page.findViewById(R.id.ye)).setText("1");
        page.findViewById(R.id.yf).performClick();
        // The coin page uses a different success message from the CNY page.
        MainLooperWait.until("the transfer to be seen done", () -> transfer.getString(R.string.a2l).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(bitex.subtract(BigDecimal.ONE), available("bitex", "eth"));
        assertEquals(pro.add(BigDecimal.ONE), available("pro", "eth"));

        View record = newestRecord(transfer);
        assertEquals(transfer.getString(R.string.mo), text(record, R.id.a4q));
        assertEquals(transfer.getString(R.string.fs), text(record, R.id.a4r));
        assertEquals("ETH", text(record, R.id.a4s));
        assertEquals("1.0000", text(record, R.id.a4t));
    }

    @Test
    public void cnyWithdrawDirectionStillShowsTheBitexBalanceAfterTheScreenIsRecreated() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountAssetTransferActivity.start(host, true);
        // The activity is built through a controller, because the controller can recreate it
        // later.
        ActivityController<AccountAssetTransferActivity> controller = Robolectric.buildActivity(AccountAssetTransferActivity.class, next(host)).setup();
        page(controller.get(), CnyTransferFragment.class);
        // Hands the fragment a result with isWithDraw set to true. After this the page is expected
        // to show the R.string.ht direction label and the bitex balance.
        controller.get().getSupportFragmentManager().findFragmentByTag(CnyTransferFragment.class.getName())
                .onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("isWithDraw", true));
        // The expected text is computed before recreation, using the same two-decimal truncation
        // as the CNY page.
        String bitex = available("bitex", "cny").setScale(2, RoundingMode.DOWN).toString();
        // recreate destroys the activity and builds it again from saved state, so the direction
        // must survive through the fragment's saved state.
        controller.recreate();
        View page = page(controller.get(), CnyTransferFragment.class);
        assertEquals(controller.get().getString(R.string.ht), text(page, R.id.y8));
        assertEquals(bitex, text(page, R.id.yb));
    }
}
