package com.renbetec.finance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.finance.helper.VirtualAddressCache;
import com.renbetec.network.HttpClients;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.asset.AssetManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubs.exchange.ExchangeState;

/**
 * What the finance tests share: the tester logged in against the exchange replacement, screens
 * started, filled in and read.
 */
abstract class FinanceTesting {
    ExchangeState state;

    @Before
    public void logIn() {
        state = TestServer.start().state();
        logOut();
        synchronized (state) {
            AccountHelper.getInstance().login(state.login("tester", "test1234"), "10001");
        }
        AccountHelper.getInstance().refreshUser().toBlocking().single();
    }

    /**
     * Logs out once no call has been in flight for a moment (a call that meets the logout gets the
     * token error, whose event would outlive the test), and drops what the app keeps of the user (the
     * caches outlive a logout).
     */
    @After
    public void logOut() {
        long[] quietSince = {0};
        MainLooperWait.until("the calls in flight", () -> {
            if (HttpClients.getAltClient().dispatcher().runningCallsCount() + HttpClients.getClient().dispatcher().runningCallsCount() > 0) {
                quietSince[0] = 0;
            } else if (quietSince[0] == 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return quietSince[0] > 0 && System.currentTimeMillis() - quietSince[0] >= 200;
        });
        AccountHelper.getInstance().logout();
        AssetManager.getInstance().clear();
        VirtualAddressCache.getInstance().clearCache();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen the given one starts next (waiting for it when a network call comes first). */
    static Intent next(Activity screen) {
        MainLooperWait.until("a started screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The row of a list at a position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        MainLooperWait.until("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown row whose view with the given id has the text. */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        assertNotNull("no row with " + text, null);
        return null;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    String smsCode() {
        synchronized (state) {
            return state.user("tester").smsCodes.get("sms");
        }
    }
}
