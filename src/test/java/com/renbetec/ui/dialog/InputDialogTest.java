/*
 * Exercises two dialog fragments under Robolectric. The email-code test logs in against the test
 * server and loads the user, then opens the dialog through the settings screen's security lock
 * item. It checks three cases: an empty submit, a padded code that turns the lock on, and a second
 * opening that is closed without any change. The tips test shows TipsInputDialog directly and
 * checks that a padded value reaches its listener trimmed. After each click that shows or
 * dismisses a dialog, the main looper is idled so that the posted fragment work runs before the
 * assertions.
 */
package com.renbetec.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.account.helper.SecurityHelper;
import com.renbetec.activity.AppConfigActivity;
import com.renbetec.cn.R;
import com.renbetec.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.exchange.ExchangeState;

/**
 * The input dialogs: the settings switch the login lock after the email code is entered; the
 * tips dialog hands a typed value to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    /**
     * Returns the dialog of the EmailCodeDialog fragment registered under its class name tag, or
     * null when the click added no such fragment.
     */
    private static Dialog openDialog(AppConfigActivity settings) {
        settings.findViewById(R.id.config_security_lock).performClick();
        // Idling runs the work the click posted, so the fragment lookup below can see the newly
        // added dialog.
        shadowOf(Looper.getMainLooper()).idle();
        EmailCodeDialog fragment = (EmailCodeDialog) settings.getSupportFragmentManager()
                .findFragmentByTag(EmailCodeDialog.class.getName());
        return fragment == null ? null : fragment.getDialog();
    }

    @Test
    public void codeConfirmsTheLockChange() {
        ExchangeState state = TestServer.start().state();
        String token;
        synchronized (state) {
            token = state.login("tester", "test1234");
        }
        AccountHelper.getInstance().login(token, "10001");
        // Blocks until the refreshed user arrives, so the settings screen already has the masked
        // email to show.
        AccountHelper.getInstance().refreshUser().toBlocking().first();
        AppConfigActivity settings = Robolectric.buildActivity(AppConfigActivity.class).setup().get();

        Dialog dialog = openDialog(settings);
        assertEquals("te***@example.com", ((TextView) dialog.findViewById(R.id.wi)).getText().toString());
        dialog.findViewById(R.id.wo).performClick();
        // No text has been set yet, so this click only toasts and leaves the dialog open.
        assertEquals("Please enter the code", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.wj)).setText(" 123456 ");
        dialog.findViewById(R.id.wo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(SecurityHelper.getInstance().isEnabled());

        dialog = openDialog(settings);
        dialog.findViewById(R.id.wn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(SecurityHelper.getInstance().isEnabled());
        // A null lookup shows that the fragment itself was removed, not only its dialog hidden.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag(EmailCodeDialog.class.getName()));
    }

    @Test
    public void tipsDialogHandsOnTheTypedValue() {
        AppConfigActivity host = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        List<String> values = new ArrayList<>();
        TipsInputDialog tips = TipsInputDialog.newInstance(" Enter the trade password ");
        tips.setListener(values::add);
        tips.show(host.getSupportFragmentManager(), "tips");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = tips.getDialog();
        assertEquals("Enter the trade password", ((TextView) dialog.findViewById(R.id.ab0)).getText().toString());

        dialog.findViewById(R.id.ab2).performClick();
        assertEquals("Please enter the code", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.aaz)).setText(" 123 ");
        dialog.findViewById(R.id.ab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Exactly one value reaches the listener, with the spaces removed.
        assertEquals(Collections.singletonList("123"), values);
    }
}
