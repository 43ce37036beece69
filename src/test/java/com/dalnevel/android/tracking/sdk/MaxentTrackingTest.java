/*
 * Drives the tracking SDK under Robolectric against a local stub HTTPS server and checks what it
 * posts to "/ngevent". setUp starts the server once per JVM, points the default HTTPS socket
 * factory at it, clears its record of posts and fixes ANDROID_ID before any test calls init. Each
 * test reports events, then awaitPosts runs the main looper's queued work and polls the server
 * until enough posts have arrived. Every post is a map of string fields, and its "mxpara" field
 * and the record nested in it are parsed as JSON.
 */
package com.dalnevel.android.tracking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.dalnevel.android.tracking.sdk.MaxentTracking.LoginStatus;
import com.dalnevel.android.tracking.sdk.MaxentTracking.TransactionStatus;
import com.dalnevel.avsc.Address;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import stubs.tracking.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class MaxentTrackingTest {

    /**
     * Static so that one server serves every test in the class; setUp creates it lazily because
     * JUnit makes a new test instance per test.
     */
    private static TrackingServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = TrackingServer.start();
            // Set only when the server is first started; later tests reuse this socket factory, so
            // the tracker's HTTPS posts keep reaching the stub.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.socketFactory());
        }
        // Drops posts from earlier tests, so counts and indexes in awaitPosts start from zero.
        server.clear();
        app = RuntimeEnvironment.getApplication();
        // the tracker's session id is made once per process, from the first ANDROID_ID it sees
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    private void init() {
        // The endpoint is read from the "renbetec.tracking" system property and is null if that
        // property is unset.
        MaxentTracking.init(app, "app-key", System.getProperty("renbetec.tracking"));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Checks the condition before each 50 ms sleep, so a condition already true returns at
        // once; after 20 s the test fails with "timed out".
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static List<Map<String, String>> awaitPosts(String path, int count) throws Exception {
        // Runs work the tracker queued on the main looper first, then polls, because the posts
        // themselves arrive from other threads.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> server.received(path).size() >= count);
        // Read again after the wait, so the list may hold more than count posts if others arrived
        // meanwhile.
        return server.received(path);
    }

    /**
     * Registers a fake installed package with the shadow PackageManager for the tracker's app
     * scan; the test below relies on firstInstallTime to tell which candidate is dropped.
     */
    private static void installCandidate(Application app, String name, long installedAt) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.firstInstallTime = installedAt;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void initCollectsDeviceParametersIntoEachEvent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installCandidate(app, "com.tencent.mm", 1000L);
        installCandidate(app, "com.sina.weibo", 2000L);
        // Both candidates are installed and the permission granted before init, so they are in
        // place when the tracker starts its scan.
        init();
        MaxentTracking.reportLogin("tick_login", "u1", LoginStatus.SUCCESS, null);
        JSONObject first = new JSONObject(awaitPosts("/ngevent", 1).get(0).get("mxpara"));
        assertEquals("9774d56d682e549c", first.getString("aid"));
        String session = new JSONObject(first.getString("message")).getString("__session_id");
        // The session id is the ANDROID_ID from setUp, a hyphen, then a suffix the test does not
        // check.
        assertTrue(session, session.startsWith("9774d56d682e549c-"));
        for (String key : new String[] {"ua", "appversion", "device", "ns", "nssw"}) {
            assertTrue(key, first.has(key));
        }
        assertTrue(first.getString("mcid").matches("[0-9a-f]{32}"));

        // the app scan and the root check report from their own threads, in time for later events
        MaxentTracking.reportLogout("tick_logout", null);
        // By the second event, the results of the app scan and the root check are expected to have
        // been merged into the device fields.
        JSONObject later = new JSONObject(awaitPosts("/ngevent", 2).get(1).get("mxpara"));
        assertEquals("false", later.getString("privileged"));
        // of the two candidates installed, the earliest is dropped and the other fingerprinted
        JSONObject mcide = new JSONObject(later.getString("mcide"));
        // With candidates installed at 1000 and 2000 ms, a single entry remains, McIDe10, holding
        // 16 lowercase hex digits.
        assertEquals(1, mcide.length());
        assertTrue(mcide.getString("McIDe10").matches("[0-9a-f]{16}"));
    }

    @Test
    public void eachReportIsOnePostWithItsRecord() throws Exception {
        init();
        // The arguments map in order into the record: "Wei" and "Li" become __name "Wei Li",
        // "Wensan Rd" becomes __address_2 and "310000" becomes __zipcode.
        Address home = MaxentTracking.createAddress("CN", "Zhejiang", "Hangzhou", "Xihu", "Wensan Rd",
                "310000", "Building 1", "Wei", "Li");
        MaxentTracking.reportCreateAccount("tick_register", "u1", "Li Wei", null, "li@example.com", null,
                null, home, MaxentTracking.SocialSignOnType.WEI_XIN, null, null, true, false, "622202", null);
        MaxentTracking.reportLogin("tick_login", "u1", LoginStatus.FAILURE, null);
        MaxentTracking.reportLogout("tick_logout", null);
        MaxentTracking.reportTransaction("tick_trade", "u1", "T42", TransactionStatus.SUCCESS, 12.5f, "CNY",
                null, null, "622202", null, home, null);

        // Four reports should give four posts in the order they were made; the arrays below are
        // indexed in that order.
        List<Map<String, String>> posts = awaitPosts("/ngevent", 4);
        String[] types = {"create_account", "login", "logout", "transaction"};
        String[] ticks = {"tick_register", "tick_login", "tick_logout", "tick_trade"};
        JSONObject[] records = new JSONObject[4];
        for (int i = 0; i < 4; i++) {
            Map<String, String> post = posts.get(i);
            assertEquals("app-key", post.get("tid"));
            assertEquals("2.5.6m", post.get("sdkversion"));
            assertEquals(ticks[i], post.get("tick"));
            JSONObject mxpara = new JSONObject(post.get("mxpara"));
            assertEquals(types[i], mxpara.getString("type"));
            // The record is a JSON string inside mxpara's "message" field, so it is parsed a
            // second time.
            records[i] = new JSONObject(mxpara.getString("message"));
            assertEquals(types[i], records[i].getString("__type"));
            // __timestamp must come back as a Long, so an int or string value fails.
            assertTrue(records[i].get("__timestamp") instanceof Long);
        }
        // Confirms that nothing beyond the four awaited posts was sent.
        assertEquals(4, server.receivedCount());
        JSONObject account = records[0];
        assertEquals("li@example.com", account.getString("__user_email"));
        assertEquals("Wei Li", account.getJSONObject("__billing_address").getString("__name"));
        assertEquals("310000", account.getJSONObject("__billing_address").getString("__zipcode"));
        // Account creation lists the card BIN "622202" in a __payment_methods array, whereas the
        // transaction below keeps a single __payment_method object.
        assertEquals("622202", account.getJSONArray("__payment_methods").getJSONObject(0).getString("__card_bin"));
        assertEquals("FAILURE", records[1].getString("__login_status"));
        JSONObject trade = records[3];
        assertEquals("T42", trade.getString("__transaction_id"));
        assertEquals("u1", trade.getString("__user_id"));
        assertEquals(12.5, trade.getDouble("__amount"), 0);
        assertEquals("Wensan Rd", trade.getJSONObject("__billing_address").getString("__address_2"));
        assertEquals("622202", trade.getJSONObject("__payment_method").getString("__card_bin"));
    }

    @Test
    public void failedPostIsRetriedAndServerCommandsAreObeyed() throws Exception {
        init();
        SharedPreferences settings = app.getSharedPreferences("MAXENT_TRACKING", 0);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The stub fails the next post and answers with the "record" command, so one reportLogin
        // should yield two posts with the same tick: the failed one and its retry.
        server.failNext(1);
        server.setCommand("record");
        MaxentTracking.reportLogin("tick_login", "u1", LoginStatus.SUCCESS, null);
        List<Map<String, String>> posts = awaitPosts("/ngevent", 2);
        assertEquals(posts.get(0).get("tick"), posts.get(1).get("tick"));
        // Polled because the APPVERSION value, versionName + "." + versionCode, is written some
        // time after the reply.
        await(() -> (info.versionName + "." + info.versionCode).equals(settings.getString("APPVERSION", null)));

        // The logout below is the third post; its "slience" reply sets POSTBACKSETTING, and the
        // login after that must queue no main-looper work and leave the count at 3.
        server.setCommand("slience");
        MaxentTracking.reportLogout("tick_logout", null);
        awaitPosts("/ngevent", 3);
        await(() -> settings.getBoolean("POSTBACKSETTING", false));
        MaxentTracking.reportLogin("tick_login", "u1", LoginStatus.SUCCESS, null);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(3, server.receivedCount());
    }
}
