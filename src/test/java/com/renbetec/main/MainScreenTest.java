/*
 * Robolectric tests of the app's main activity, each one launched the way the launcher launches it
 * through start(), which first destroys any earlier instance so a test can restart the app several
 * times. A fake exchange server runs for each test, and tests edit its state to shape what the
 * app's calls get back: update and notice fields, users and logins. The user is logged out before
 * and after each test, and night mode is switched off at the end. Tests drive the screen by
 * clicking views and delivering new intents, then idle the main looper so posted work runs before
 * they check which tab is checked and which fragments are visible.
 */
package com.renbetec.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.util.SpUtils;
import com.renbetec.cn.R;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.ui.TradeFragment;
import com.renbetec.utils.NightModeUtils;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Server-side state that the tests change (update fields, signups, logins) to decide what the
     * app receives.
     */
    private ExchangeState state;
    /**
     * Replaced by each start(); tearDown destroys the activity it holds, so every test must call
     * start() at least once.
     */
    private ActivityController<HuobiMainActivity> controller;
    private HuobiMainActivity main;

    @Before
    public void setUp() {
        state = TestServer.start().state();
        // Each test begins logged out; tests that need a user log in themselves.
        AccountHelper.getInstance().logout();
    }

    @After
    public void tearDown() {
        // Destroys the activity from the last start() only; earlier ones were already destroyed by
        // start().
        controller.pause().stop().destroy();
        AccountHelper.getInstance().logout();
        // Reset so the next test starts in day mode, since one test here turns night mode on.
        NightModeUtils.getInstance().setNightMode(false);
    }

    /** The app started from the launcher, as its host starts it. */
    private void start() {
        // Destroys the previous instance first so only one main activity is alive when a test
        // restarts the app to check what was remembered.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent gives the activity the same action and categories as a
        // launcher start; setup() takes it through create, start and resume to a visible window.
        controller = Robolectric.buildActivity(HuobiMainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        main = controller.get();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // Idling runs the fragment transactions and other work posted by the click before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void route(Intent intent) {
        // Delivers the intent to the running activity, as a second launch with that intent would.
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a list of the presenter tags of the fragments that are visible, in fragment manager
     * order, for example "[TradeFragment]"; fragments the manager keeps but hides are skipped.
     */
    private String shown() {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // Assumes every fragment is a BaseFragment; any other type would throw
                // ClassCastException here.
                names.add(((BaseFragment) fragment).getPresenter().getTag());
            }
        }
        return names.toString();
    }

    private int checkedTab() {
        // Returns the id of the checked button in the RadioGroup found by this id.
        return ((RadioGroup) main.findViewById(R.id.jj)).getCheckedRadioButtonId();
    }

    @Test
    public void startsOnHomeSwitchesTabsAndOpensTabsByAction() {
        // Marks the register prompt as already shown, so no dialog opens over the screen in this
        // test.
        SpUtils.putBoolean("user_config", "register_window_showed", true);
        start();
        assertEquals(R.id.jk, checkedTab());
        assertEquals("[IndexFragment]", shown());
        tap(R.id.jl);
        assertEquals("[MarketTabPage]", shown());
        tap(R.id.jm);
        assertEquals("[TradeFragment]", shown());
        tap(R.id.jn);
        assertEquals("[TradeProFragment]", shown());
        tap(R.id.jo);
        tap(R.id.jo);
        assertEquals("[AccountFragment]", shown());
        tap(R.id.jk);
        assertEquals("[IndexFragment]", shown());
        // each tab's screen is made once and shown again
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        // Each action selects a tab and stores the symbolId for its trade type, which
        // TradeSettingsStore then returns for that type.
        route(new Intent("com.renbetec.pro").putExtra("symbolId", "ethbtc"));
        assertEquals(R.id.jn, checkedTab());
        assertEquals("[TradeProFragment]", shown());
        assertEquals("ethbtc", TradeSettingsStore.getInstance().getSymbol(TradeType.PRO));
        route(new Intent("com.renbetec.trade").putExtra("symbolId", "ltccny"));
        assertEquals("[TradeFragment]", shown());
        assertEquals("ltccny", TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX));
        route(new Intent("com.renbetec.account"));
        assertEquals(R.id.jo, checkedTab());
        assertEquals("[AccountFragment]", shown());
        assertFalse(main.isFinishing());
        // An intent with flag_exit set finishes the activity; the isFinishing check before it
        // shows the earlier intents did not.
        route(new Intent().putExtra("flag_exit", true));
        assertTrue(main.isFinishing());
    }

    /**
     * Waits until either the view with this id is visible or some dialog exists. It returns the
     * latest dialog only if it is a showing AlertDialog, so null means no alert was up once the
     * wait ended.
     */
    private AlertDialog prompt() {
        MainLooperWait.until("the update check", () -> main.findViewById(R.id.jv).getVisibility() == View.VISIBLE
                || ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private void restartNextDay() {
        // Backdates the stored upgrade time by 24 * 60 * 60 = 86400 seconds so the next start
        // counts as a new day. Resetting ShadowDialog makes prompt() see only dialogs from the
        // coming start.
        PreferenceUtils.putLong("user_config", "config_app_upgrade_time", ToastUtils.currentTimeSeconds() - 24 * 60 * 60);
        ShadowDialog.reset();
        start();
    }

    @Test
    public void updatePromptsFollowTheDayAndCountRulesAndConfirmOpensTheLink() {
        SpUtils.putBoolean("user_config", "register_window_showed", true);
        state.update().put("is_popup", 1);
        state.update().put("tip_count_sum", 2);
        start();
        AlertDialog upgrade = prompt();
        assertEquals("Bug fixes and improvements.", ((TextView) upgrade.findViewById(R.id.wq)).getText().toString());
        assertEquals("Update now", upgrade.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upgrade.isShowing());

        // Traces the count of 2: the first start prompts (1), a same-day restart does not, the
        // next day prompts again (2), and the day after that does not.
        ShadowDialog.reset();
        start();
        assertEquals(null, prompt()); // once a day
        restartNextDay();
        assertTrue(prompt() != null);
        restartNextDay();
        assertEquals(null, prompt()); // tip_count_sum prompts at most

        // With this version_code the app resets config_app_upgrade_count to 0 and shows neither a
        // dialog nor the view checked below.
        state.update().put("version_code", 231);
        ShadowDialog.reset();
        start();
        MainLooperWait.until("the count reset", () -> SpUtils.getInt("user_config", "config_app_upgrade_count", -1) == 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.jv).getVisibility());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // An action message with force_upgrade set hides the negative button. The {base}
        // placeholder in actionurl becomes the test server's base URL, as the started ACTION_VIEW
        // intent shows.
        state.update().put("msgtype", "action");
        state.update().put("actionurl", "{base}/web/activity");
        state.update().put("force_upgrade", 1);
        start();
        AlertDialog action = prompt();
        assertEquals(View.GONE, action.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        action.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(TestServer.start().baseUrl() + "/web/activity", link.getDataString());

        // With service_check set, notice_content appears as the message of a dialog.
        state.update().put("service_check", 1);
        state.update().put("notice_title", "Maintenance");
        state.update().put("notice_content", "Back at 04:00");
        ShadowDialog.reset();
        start();
        MainLooperWait.until("the notice", () -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Back at 04:00", message.getText().toString());
    }

    @Test
    public void registerPromptOnceGuideClosedForTheUserBackTwiceExitsNightModeRecreates() {
        // Without the register flag, the first start shows a dialog. Clicking the view inside it
        // closes it, and the next start shows none, so the dismissal is stored.
        start();
        Dialog register = ShadowDialog.getLatestDialog();
        assertTrue(register.isShowing());
        register.findViewById(R.id.ai6).performClick();
        assertFalse(register.isShowing());
        ShadowDialog.reset();
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Server state is read and changed while holding its lock, as in the other tests here.
        synchronized (state) {
            AccountHelper.getInstance().login(state.login("tester", "test1234"), "10001");
        }
        start();
        View guide = main.findViewById(R.id.jr);
        View homeGuide = main.findViewById(R.id.zg);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.VISIBLE, homeGuide.getVisibility());
        // This tap opens an alert whose negative button hides both guide views; the following
        // restart shows they stay hidden for this user.
        tap(R.id.ju);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.GONE, homeGuide.getVisibility());
        start();
        assertEquals(View.GONE, main.findViewById(R.id.jr).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zg).getVisibility());

        // The first back press only shows a toast; a second press right after finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        start();
        HuobiMainActivity before = main;
        // Turning night mode on recreates the activity: the controller then holds a new instance
        // and the old one is destroyed.
        NightModeUtils.getInstance().setNightMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, controller.get());
        assertTrue(before.isDestroyed());
    }

    @Test
    public void aRestrictedAccountGetsTheAccountTabWithTheOtherTabsHidden() {
        SpUtils.putBoolean("user_config", "register_window_showed", true);
        String token;
        synchronized (state) {
            state.signup("subuser", "sub12345", "sub@example.com");
            // Marks the new user as a sub account on the server; once refreshUser has loaded it,
            // the app opens on the account tab with two tabs hidden.
            state.user("subuser").subAccount = true;
            token = state.login("subuser", "sub12345");
        }
        AccountHelper.getInstance().login(token, state.user("subuser").uid);
        // Blocks until the user data, including the sub-account flag, is loaded, so it is in place
        // before start().
        AccountHelper.getInstance().refreshUser().toBlocking().single();
        start();
        assertEquals(R.id.jo, checkedTab());
        assertEquals("[AccountFragment]", shown());
        assertEquals(View.GONE, main.findViewById(R.id.jk).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.jn).getVisibility());

        // the bitex trade tab stays open across a resume
        tap(R.id.jm);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.jm, checkedTab());
        assertEquals("[TradeFragment]", shown());
        // logged out, the hidden tabs come back on the next resume
        AccountHelper.getInstance().logout();
        // Only a pause and resume happen here, with no restart, yet the hidden tabs show again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.jk).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.jn).getVisibility());
    }
}
