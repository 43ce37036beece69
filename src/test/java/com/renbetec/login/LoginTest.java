/*
 * Exercises login and signup against the local test server. The first test follows a login-gated
 * navigation to the login screen and tries a wrong password, then the right one. It then checks
 * that the token matches the server's, that the saved target opens, that KYC-gated actions run,
 * and that the user centre's action logs out, after which KYC sends the user to identification.
 * The second test caches a spot account id for one user, logs out and signs up a new user. It then
 * checks that the account id now read is the new user's own account on the server.
 */
package com.renbetec.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.activity.ChannelInfoActivity;
import com.renbetec.activity.UserCenterActivity;
import com.renbetec.cn.R;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.kyc.ui.KycIdentificateActivity;
import com.renbetec.login.bean.TargetAct;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.login.ui.UserSignupActivity;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.exchange.ExchangeState;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Taken from TestServer so the tests can look up server-side users; each lookup below locks on
     * it first.
     */
    private ExchangeState state;

    @Before
    public void setUp() {
        state = TestServer.start().state();
        // Each test starts logged out, so the login gate below sends the user to the login screen.
        AccountHelper.getInstance().logout();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views are ready for
        // typing.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    /** A login-gated tap opens the login screen; after the login the target opens; then log out. */
    @Test
    public void loginReachesTargetAndLogoutEndsSession() {
        ChannelInfoActivity page = open(ChannelInfoActivity.class, new Intent());
        LoginNavigator.navigate(page, new TargetAct(UserCenterActivity.class, null, true));
        // While logged out, navigate starts the login screen instead of UserCenterActivity.
        Intent loginIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        UserLoginActivity login = open(UserLoginActivity.class, loginIntent);
        type(login, R.id.login_name, "tester");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_submit).performClick();
        MainLooperWait.until("error toast", () -> "Wrong login name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountHelper.getInstance().isLoggedIn());

        type(login, R.id.login_password, "test1234");
        login.findViewById(R.id.login_submit).performClick();
        // isFinishing turns true once the login succeeds and the screen closes itself, which ends
        // the wait.
        MainLooperWait.until("login", login::isFinishing);
        synchronized (state) {
            assertEquals(state.user("tester").token, AccountHelper.getInstance().getToken());
        }
        assertEquals("Test User", AccountHelper.getInstance().getUser().getFullName());
        // The login screen, not the page, starts the saved target.
        Intent target = shadowOf(login).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), target.getComponent().getClassName());

        // Logged in: the target opens at once, and KYC-gated actions run for the verified user.
        LoginNavigator.navigate(page, new TargetAct(UserCenterActivity.class, null, true));
        assertEquals(UserCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        boolean[] ran = new boolean[1];
        // The check runs its action synchronously here, since ran is read on the next line.
        KycManager.getInstance().checkKyc(page, () -> ran[0] = true);
        assertTrue(ran[0]);

        UserCenterActivity center = open(UserCenterActivity.class, target);
        assertTrue(((android.widget.TextView) center.findViewById(R.id.text_page_text)).getText().toString().contains("10001"));
        center.findViewById(R.id.text_page_action).performClick();
        assertFalse(AccountHelper.getInstance().isLoggedIn());
        assertTrue(center.isFinishing());
        KycManager.getInstance().checkKyc(page, () -> ran[0] = false);
        // After logout the action must not run: ran is still true from before, and the
        // identification screen opens instead.
        assertTrue(ran[0]);
        assertEquals(KycIdentificateActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The new account's own accounts are used, not those cached for the user before it. */
    @Test
    public void signupOpensAnAccountAndLogsIn() {
        String token;
        synchronized (state) {
            // Logging in directly on the server state gives a real token for the old user without
            // going through the UI.
            token = state.login("tester", "test1234");
        }
        AccountHelper.getInstance().login(token, "10001");
        // This call fills the asset manager's cache with tester's spot account id, which the
        // signup must not reuse.
        AssetManager.getInstance().observeAccountId(TradeType.BITEX, "spot").toBlocking().first();
        AccountHelper.getInstance().logout();

        UserSignupActivity signup = open(UserSignupActivity.class, new Intent().putExtra("utm_source", "google"));
        type(signup, R.id.signup_name, "newbie");
        type(signup, R.id.signup_email, "newbie@example.com");
        type(signup, R.id.signup_password, "pass1234");
        signup.findViewById(R.id.signup_submit).performClick();
        MainLooperWait.until("signup", signup::isFinishing);
        assertEquals("newbie@example.com", AccountHelper.getInstance().getUser().getEmail());
        int account;
        synchronized (state) {
            assertEquals(AccountHelper.getInstance().getUid(), state.user("newbie").uid);
            account = state.user("newbie").accountId("bitex");
        }
        // The same query after signup must return newbie's id as read from the server state above.
        assertEquals(account, (int) AssetManager.getInstance().observeAccountId(TradeType.BITEX, "spot").toBlocking().first());
    }
}
