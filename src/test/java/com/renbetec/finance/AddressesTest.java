/*
 * Robolectric tests of the withdrawal address screens: the hub reached from the withdraw list, the
 * per-coin address list, the add and delete forms, and the address cache. They use the state and
 * helpers inherited from FinanceTesting (start, next, row, type, text, smsCode). Eth addresses are
 * seeded straight into the tester user of the server state, and the screens are compared against
 * that list. When a form returns a result, the test hands it to the list with receiveResult and
 * waits for the list to swap in a new adapter, which is how a reload is detected.
 */
package com.renbetec.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.renbetec.cn.R;
import com.renbetec.finance.helper.VirtualAddressCache;
import com.renbetec.finance.ui.BandCardAddressActivity;
import com.renbetec.finance.ui.ETHAddVirtualAddressActivity;
import com.renbetec.finance.ui.ETHDeleteVirtualAddressActivity;
import com.renbetec.finance.ui.ETHManagerVirtualAddressActivity;
import com.renbetec.finance.ui.WithDrawListActivity;
import com.renbetec.finance.util.AddressUtils;
import com.renbetec.testing.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest extends FinanceTesting {
    /**
     * Takes a fresh snapshot under the lock on every call, so counts are compared with the server
     * as it stands at that moment.
     */
    private List<String> ethAliases() {
        List<String> aliases = new ArrayList<>();
        synchronized (state) {
            for (ExchangeState.Address a : state.user("tester").addresses) {
                if ("eth".equals(a.currency)) {
                    aliases.add(a.alias);
                }
            }
        }
        return aliases;
    }

    /**
     * Adds an eth address with the given id, alias and level to the tester user, and returns it so
     * the caller can check its fields.
     */
    private ExchangeState.Address address(long id, String alias, String level) {
        ExchangeState.Address a = new ExchangeState.Address();
        a.id = id;
        // The address is the id in hex, repeated and cut to 40 characters: 900101 is "dbc05" in
        // hex, so the address is "0x" followed by eight copies of "dbc05".
        a.address = "0x" + Long.toHexString(id).repeat(40).substring(0, 40);
        a.alias = alias;
        a.currency = "eth";
        a.level = level;
        synchronized (state) {
            state.user("tester").addresses.add(a);
        }
        return a;
    }

    /** The list of the address screen once it shows an adapter other than the given one. */
    private static RecyclerView.Adapter shown(RecyclerView rows, RecyclerView.Adapter old) {
        // Given null, any adapter at all ends the wait, which is how each test picks up the first
        // list.
        MainLooperWait.until("the addresses", () -> rows.getAdapter() != null && rows.getAdapter() != old);
        return rows.getAdapter();
    }

    /**
     * Follows one path from the withdraw list through the hub and the address list to the add
     * form, then back to the list.
     */
    @Test
    public void addressHubOpensTheListWhereAnAddressIsCheckedAndAdded() {
        Activity withdrawals = start(WithDrawListActivity.class, new Intent());
        RecyclerView options = withdrawals.findViewById(R.id.rp);
        // The last withdraw option is the one that opens the address hub.
        row(options, options.getAdapter().getItemCount() - 1).performClick();
        Intent hubOpened = next(withdrawals);
        assertEquals(BandCardAddressActivity.class.getName(), hubOpened.getComponent().getClassName());
        Activity hub = start(BandCardAddressActivity.class, hubOpened);
        RecyclerView menu = hub.findViewById(R.id.gh);
        // The hub shows eight rows; index 6 is the one that leads to the eth address list.
        assertEquals(4 + 4, menu.getAdapter().getItemCount());
        row(menu, 4 + 2).performClick();
        Intent opened = next(hub);
        assertEquals(ETHManagerVirtualAddressActivity.class.getName(), opened.getComponent().getClassName());
        // The default is true, so this checks that the list is opened for managing addresses, not
        // for picking one.
        assertFalse(opened.getBooleanExtra("select_address", true));

        Activity addresses = start(ETHManagerVirtualAddressActivity.class, opened);
        RecyclerView rows = addresses.findViewById(R.id.jw);
        RecyclerView.Adapter shown = shown(rows, null);
        assertEquals(addresses.getString(R.string.fr, "ETH"), text(addresses, R.id.base_top_bar_title));
        assertEquals(ethAliases().size(), shown.getItemCount());
        addresses.findViewById(R.id.jy).performClick();
        Intent add = next(addresses);
        assertEquals(ETHAddVirtualAddressActivity.class.getName(), add.getComponent().getClassName());

        Activity form = start(ETHAddVirtualAddressActivity.class, add);
        assertEquals(form.getString(R.string.b1, "ETH"), text(form, R.id.base_top_bar_title));
        EditText address = form.findViewById(R.id.fi);
        address.requestFocus();
        // The address "0x1234" is too short, and moving focus on to the alias field is what makes
        // the form check it and raise the toast asserted next.
        address.setText("0x1234");
        form.findViewById(R.id.fk).requestFocus();
        assertEquals(form.getString(R.string.pu, "Ethereum"), ShadowToast.getTextOfLatestToast());

        // "0x" followed by twenty copies of "ab" is 40 hex digits, the length the form accepts.
        String valid = "0x" + "ab".repeat(20);
        address.setText(valid);
        type(form, R.id.fk, "hot wallet");
        MainLooperWait.until("the auth form", () -> form.findViewById(R.id.ahm).getVisibility() == View.VISIBLE);
        // Submit stays disabled until the asset password and the SMS code are both filled in.
        assertFalse(form.findViewById(R.id.fn).isEnabled());
        form.findViewById(R.id.ahp).performClick();
        MainLooperWait.until("the SMS code", () -> smsCode() != null);
        type(form, R.id.ahl, "asset1234");
        type(form, R.id.aho, smsCode());
        assertTrue(form.findViewById(R.id.fn).isEnabled());
        form.findViewById(R.id.fn).performClick();
        MainLooperWait.until("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(ethAliases().contains("hot wallet"));

        // Robolectric does not route the form's result to the list by itself, so it is handed over
        // here.
        shadowOf(addresses).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals(ethAliases().size(), shown(rows, shown).getItemCount());
        // Rows are found by alias text, so the new row is located whatever its position.
        assertEquals(valid, text(row(rows, R.id.a63, "hot wallet"), R.id.a61));
    }

    /**
     * One default address and one security address are seeded; each is removed by its own path.
     */
    @Test
    public void defaultAddressIsDeletedInPlaceAndSecurityAddressBehindTheAuthForm() {
        address(900101, "old default", "default");
        address(900102, "old safe", "security");
        Activity addresses = start(ETHManagerVirtualAddressActivity.class,
                new Intent().putExtra("coin_type", "eth").putExtra("select_address", false));
        RecyclerView rows = addresses.findViewById(R.id.jw);
        RecyclerView.Adapter shown = shown(rows, null);

        // Deleting the default address needs only a confirmation dialog and reloads the list in
        // place.
        row(rows, R.id.a63, "old default").findViewById(R.id.a62).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown = shown(rows, shown);
        assertFalse(ethAliases().contains("old default"));
        assertEquals(ethAliases().size(), shown.getItemCount());

        // The security address instead opens the delete form, with the address id as an extra.
        row(rows, R.id.a63, "old safe").findViewById(R.id.a62).performClick();
        Intent delete = next(addresses);
        assertEquals(ETHDeleteVirtualAddressActivity.class.getName(), delete.getComponent().getClassName());
        assertEquals(900102, delete.getLongExtra("select_withdraw_address_id", 0));
        Activity form = start(ETHDeleteVirtualAddressActivity.class, delete);
        MainLooperWait.until("the auth form", () -> form.findViewById(R.id.ahm).getVisibility() == View.VISIBLE);
        // The latest dialog is recorded so the next check can prove that an empty form opens no
        // new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // Submitting before the password and SMS code are entered only shows a toast.
        form.findViewById(R.id.hj).performClick();
        assertEquals(form.getString(R.string.c7), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        form.findViewById(R.id.ahp).performClick();
        MainLooperWait.until("the SMS code", () -> smsCode() != null);
        type(form, R.id.ahl, "asset1234");
        type(form, R.id.aho, smsCode());
        form.findViewById(R.id.hj).performClick();
        // With the form filled in, submitting brings up a fresh confirmation dialog, which is then
        // accepted.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooperWait.until("the form to close", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertFalse(ethAliases().contains("old safe"));
        // The delete form's result carries no data; the list reloads on RESULT_OK alone.
        shadowOf(addresses).receiveResult(delete, Activity.RESULT_OK, null);
        assertEquals(ethAliases().size(), shown(rows, shown).getItemCount());
    }

    /**
     * Checks the address cache, then the address helpers.
     */
    @Test
    public void addressCacheAnswersRefreshesFromMemoryAndAddressesAreCheckedAsTheScreensDo() {
        VirtualAddressCache cache = VirtualAddressCache.getInstance();
        // With false, the count is read from the server; with true, the same call answers from
        // memory.
        int before = cache.fetchAddresses("eth", false).toBlocking().single().size();
        address(900201, "later", "default");
        // The address added after the first fetch is not seen through the memory path, so the
        // count stays at the old value.
        assertEquals(before, cache.fetchAddresses("eth", true).toBlocking().single().size());
        // Fetching with false loads from the server again and sees the new address, and the memory
        // path then returns the same larger count.
        assertEquals(before + 1, cache.fetchAddresses("eth", false).toBlocking().single().size());
        assertEquals(before + 1, cache.fetchAddresses("eth", true).toBlocking().single().size());

        // Forty hex digits pass with or without "0x", and uppercase digits pass too.
        assertTrue(AddressUtils.isValidAddress("ab".repeat(20)));
        assertTrue(AddressUtils.isValidAddress("0x" + "AB".repeat(20)));
        // For eth and etc, "0x" is added when missing and kept, not doubled, when present; a btc
        // address is returned unchanged.
        assertEquals("0xab", AddressUtils.normalizeAddress("etc", "ab"));
        assertEquals("0xab", AddressUtils.normalizeAddress("eth", "0xab"));
        assertEquals("ab", AddressUtils.normalizeAddress("btc", "ab"));
    }
}
