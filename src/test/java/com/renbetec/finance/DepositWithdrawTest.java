/*
 * Robolectric tests of the eth deposit and withdrawal flows: the deposit list and coin deposit
 * page, and the withdraw page with its limits popup, form checks and submission. Expected values
 * are read from the tester user in the server state, under its lock, so the assertions follow
 * whatever balances, addresses and records the server holds. openEthWithdraw is the shared way
 * into a ready withdraw page. The tests then fill the form with the FinanceTesting helpers and
 * check the finance record and frozen balance the server keeps afterwards.
 */
package com.renbetec.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renbetec.cn.R;
import com.renbetec.finance.ui.AuthCheckActivity;
import com.renbetec.finance.ui.DepositListActivity;
import com.renbetec.finance.ui.ETHDepositAct;
import com.renbetec.finance.ui.ETHFinanceRecordActivity;
import com.renbetec.finance.ui.ETHManagerVirtualAddressActivity;
import com.renbetec.finance.ui.ETHWithdrawAct;
import com.renbetec.finance.ui.WithDrawListActivity;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class DepositWithdrawTest extends FinanceTesting {
    /**
     * Every call in this class is made inside a synchronized block on state.
     */
    private ExchangeState.User tester() {
        return state.user("tester");
    }

    @Test
    public void depositListOpensTheCoinDepositWhoseQrCodeHoldsTheAddressShown() throws Exception {
        Activity list = start(DepositListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.hk);
        String[] coins = list.getResources().getStringArray(R.array.y);
        // The list has three more rows than there are coin names in the array; row 3 + 2 is eth.
        assertEquals(3 + coins.length, rows.getAdapter().getItemCount());
        row(rows, 3 + 2).performClick();
        Intent opened = next(list);
        assertEquals(ETHDepositAct.class.getName(), opened.getComponent().getClassName());
        assertEquals("eth", opened.getStringExtra("coin_type"));

        Activity deposit = start(ETHDepositAct.class, opened);
        MainLooperWait.until("address and balance", () -> text(deposit, R.id.e6).length() > 0 && text(deposit, R.id.e2).length() > 0);
        String address;
        String available;
        synchronized (state) {
            address = tester().depositAddresses.get("eth");
            // The available balance is shown formatted to four places, so the raw value is kept as
            // a plain string and formatted the same way for the comparison.
            available = tester().balance("bitex", "eth").available.toPlainString();
        }
        assertEquals(address, text(deposit, R.id.e6));
        assertEquals(deposit.getString(R.string.cy, NumberUtils.format(available, 4), "Ethereum"), text(deposit, R.id.e2));
        // The code bitmap is copied into a white square 40 pixels wider, leaving a 20-pixel margin
        // on every side so the decoder has a clear border around the symbol. For a code 200 pixels
        // wide, w is 240 and row y starts at (y + 20) * 240 + 20.
        Bitmap qr = ((BitmapDrawable) ((ImageView) deposit.findViewById(R.id.e5)).getDrawable()).getBitmap();
        int w = qr.getWidth() + 40;
        int[] pixels = new int[w * w];
        java.util.Arrays.fill(pixels, 0xffffffff);
        for (int y = 0; y < qr.getHeight(); y++) {
            qr.getPixels(pixels, (y + 20) * w + 20, w, 0, y, qr.getWidth(), 1);
        }
        // Decoding the drawn code must give back exactly the address shown as text.
        assertEquals(address, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, w, pixels)))).getText());
        deposit.findViewById(R.id.e7).performClick();
        ClipboardManager clipboard = (ClipboardManager) deposit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A user whose video check is missing is sent to the auth check first.
        synchronized (state) {
            // Marking the video check as needed and not done turns the next deposit row into a
            // trip to the auth check.
            tester().finishVideo = false;
            tester().needVideo = true;
        }
        // A different coin's row is tapped on the same list, which is still open.
        row(rows, 3 + 1).performClick();
        Intent check = next(list);
        assertEquals(AuthCheckActivity.class.getName(), check.getComponent().getClassName());
        // auth_check_type 1 marks the check as one for a deposit.
        assertEquals(1, check.getIntExtra("auth_check_type", 0));
    }

    /** The withdraw screen of eth, opened from the withdraw list, with its form filled in. */
    private ETHWithdrawAct openEthWithdraw() {
        // The withdraw list has eight rows; row 3 + 2 opens the eth withdraw page.
        Activity list = start(WithDrawListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rp);
        assertEquals(3 + 4 + 1, rows.getAdapter().getItemCount());
        row(rows, 3 + 2).performClick();
        Intent opened = next(list);
        assertEquals(ETHWithdrawAct.class.getName(), opened.getComponent().getClassName());
        ETHWithdrawAct withdraw = start(ETHWithdrawAct.class, opened);
        // Returns only when balance, fee and address are all filled and the auth form is visible,
        // so callers can read and type at once.
        MainLooperWait.until("balance, fee, address and form", () -> text(withdraw, R.id.ea).length() > 0
                && text(withdraw, R.id.ej).length() > 0 && text(withdraw, R.id.ee).length() > 0
                && withdraw.findViewById(R.id.ahj).getVisibility() == View.VISIBLE);
        return withdraw;
    }

    @Test
    public void ethWithdrawalChecksTheFormThenIsCreatedAndPlaced() {
        // The assetGa entry is switched on before the page opens, so the form reads it when it
        // loads.
        synchronized (state) {
            tester().authCheck.put("assetGa", true);
        }
        ETHWithdrawAct withdraw = openEthWithdraw();
        BigDecimal frozen;
        int records;
        synchronized (state) {
            ExchangeState.Balance eth = tester().balance("bitex", "eth");
            assertEquals(withdraw.getString(R.string.cy, NumberUtils.format(eth.available.toPlainString(), 4), "Ethereum"), text(withdraw, R.id.ea));
            assertEquals(tester().addresses.get(0).address, text(withdraw, R.id.ee));
            frozen = eth.frozen;
            records = tester().finances.size();
        }
        // The fee is shown to four places followed by the coin's name.
        assertEquals("0.0100 Ethereum", text(withdraw, R.id.ej));
        assertEquals(String.format(withdraw.getResources().getStringArray(R.array.a6)[3], "0.0100"), text(withdraw, R.id.ek));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ahm).getVisibility());
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.ahq).getVisibility());

        // The limits popup: per month none, per day 500.
        withdraw.findViewById(R.id.ei).performClick();
        // Waits for the popup to show and then for its three rows, before the first two rows are
        // checked.
        MainLooperWait.until("the limits", () -> shadowOf(withdraw.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(withdraw.getApplication()).getLatestPopupWindow();
        MainLooperWait.until("the limit rows", () -> ((RecyclerView) popup.getContentView().findViewById(R.id.a8j)).getChildCount() == 3);
        RecyclerView limits = popup.getContentView().findViewById(R.id.a8j);
        assertEquals(withdraw.getString(R.string.o6), text(limits.getChildAt(0), R.id.a5y));
        assertEquals("500.0000", text(limits.getChildAt(1), R.id.a5y));
        // Tapping the popup's content closes it.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());

        // No amount: the submit button stays off and a tap is refused.
        View submit = withdraw.findViewById(R.id.em);
        // performClick calls the listener even on a disabled view, which is how the refusal toast
        // is reached.
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertEquals(withdraw.getString(R.string.u4), ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.eh, "1");
        type(withdraw, R.id.ahl, "asset1234");
        withdraw.findViewById(R.id.ahp).performClick();
        MainLooperWait.until("the SMS code", () -> smsCode() != null);
        // The SMS button stays disabled once a code has been sent.
        assertFalse(withdraw.findViewById(R.id.ahp).isEnabled());
        type(withdraw, R.id.aho, smsCode());
        // A five-digit value in this field is refused with a toast, and a six-digit one lets the
        // withdrawal go through.
        type(withdraw, R.id.ahs, "12345");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(withdraw.getString(R.string.pw), ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.ahs, "123456");
        submit.performClick();
        // After a successful withdrawal the records screen opens with type false.
        Intent records2 = next(withdraw);
        assertEquals(ETHFinanceRecordActivity.class.getName(), records2.getComponent().getClassName());
        assertFalse(records2.getBooleanExtra("type", true));
        assertEquals(withdraw.getString(R.string.a66), ShadowToast.getTextOfLatestToast());
        synchronized (state) {
            // The frozen balance grows by the amount plus the fee: 1 + 0.0100 = 1.01.
            assertEquals(frozen.add(new BigDecimal("1.01")), tester().balance("bitex", "eth").frozen);
            List<ExchangeState.Finance> finances = tester().finances;
            assertEquals(records + 1, finances.size());
            ExchangeState.Finance placed = finances.get(finances.size() - 1);
            // The new last record must be an eth virtual withdrawal of 1 in the submitted state.
            assertEquals("withdraw-virtual/submitted/1", placed.type + "/" + placed.state + "/" + placed.amount);
        }
    }

    @Test
    public void choosingASecurityAddressAsksForTheAssetPasswordAlone() {
        // A security-level address is added before the page opens, so the picker lists it.
        ExchangeState.Address safe = new ExchangeState.Address();
        safe.id = 900001;
        safe.address = "0x" + "5".repeat(40);
        safe.alias = "cold wallet";
        safe.currency = "eth";
        safe.level = "security";
        synchronized (state) {
            tester().addresses.add(safe);
        }
        ETHWithdrawAct withdraw = openEthWithdraw();
        withdraw.findViewById(R.id.eb).performClick();
        Intent pick = next(withdraw);
        assertEquals(ETHManagerVirtualAddressActivity.class.getName(), pick.getComponent().getClassName());
        // Opened from the withdraw page, the list is in select mode, and in that mode the delete
        // control on each row is hidden.
        assertTrue(pick.getBooleanExtra("select_address", false));
        Activity addresses = start(ETHManagerVirtualAddressActivity.class, pick);
        RecyclerView rows = addresses.findViewById(R.id.jw);
        MainLooperWait.until("the addresses", () -> rows.getAdapter() != null);
        assertEquals(View.GONE, row(rows, R.id.a63, "cold wallet").findViewById(R.id.a62).getVisibility());
        // Tapping a row in select mode finishes the list with the chosen address as its result.
        row(rows, R.id.a63, "cold wallet").performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(withdraw).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals(safe.address, text(withdraw, R.id.ee));
        assertEquals("cold wallet", text(withdraw, R.id.ed));
        // For a security address the SMS row goes away, so only the amount and the asset password
        // are filled in.
        MainLooperWait.until("the SMS row to go", () -> withdraw.findViewById(R.id.ahm).getVisibility() == View.GONE);

        type(withdraw, R.id.eh, "0.5");
        type(withdraw, R.id.ahl, "asset1234");
        withdraw.findViewById(R.id.em).performClick();
        // The records screen started by the submit is taken off the queue; only the record on the
        // server is checked.
        next(withdraw);
        synchronized (state) {
            List<ExchangeState.Finance> finances = tester().finances;
            ExchangeState.Finance placed = finances.get(finances.size() - 1);
            // The record must carry the amount typed and the security address chosen.
            assertEquals("withdraw-virtual/0.5/" + safe.address, placed.type + "/" + placed.amount + "/" + placed.toAddress);
        }
    }
}
