/*
 * Launches the main activity with the app's launch intent, then clicks jl to open a dialog and
 * clicks ai5 in it, which starts WebViewActivity. It then pauses, stops and destroys the activity.
 * The Umeng reports added since the start must form one exact ordered list of resumes, page starts
 * and ends, the event and the pause. On the newest Google Analytics tracker, the last two hits
 * must be the Markets screen view and the registration-click event.
 */
package com.renbetec.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.cn.R;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.testing.TestServer;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackingTest {

    @Test
    public void screensPagesAndEventsReachUmengAndGoogleAnalytics() {
        TestServer.start();
        // Only reports added after this count are checked, so earlier reports in the process do
        // not matter.
        int reported = MobclickAgent.getReports().size();
        Context app = RuntimeEnvironment.getApplication();
        // The activity receives the same intent a launcher would send for the package.
        ActivityController<HuobiMainActivity> controller = Robolectric.buildActivity(HuobiMainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        HuobiMainActivity main = controller.get();
        main.findViewById(R.id.jl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog opened by the jl click is the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.ai5).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Taking the activity down produces the final pause and pageEnd MarketTabPage reports that
        // the expected list ends with.
        controller.pause().stop().destroy();

        List<String> umeng = new ArrayList<>();
        for (MobclickAgent.Report report : MobclickAgent.getReports().subList(reported, MobclickAgent.getReports().size())) {
            // Each report is reduced to "kind name", for example "event home_dialog_regist".
            umeng.add(report.kind + " " + report.name);
        }
        assertEquals("[resume " + HuobiMainActivity.class.getName() + ", pageStart IndexFragment, pageEnd IndexFragment, "
                + "pageStart MarketTabPage, event home_dialog_regist, pause " + HuobiMainActivity.class.getName()
                + ", pageEnd MarketTabPage]", umeng.toString());

        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        List<Map<String, String>> hits = trackers.get(trackers.size() - 1).getHits();
        // &t is the hit type and &cd the screen name in Google Analytics hit parameters; the
        // screen view is the second-to-last hit.
        Map<String, String> screen = hits.get(hits.size() - 2);
        assertEquals("screenview Markets", screen.get("&t") + " " + screen.get("&cd"));
        Map<String, String> event = hits.get(hits.size() - 1);
        // &ea is the event action, which must equal the name of EVENT_HOME_DIALOG_REGIST_CLICK.
        assertTrue(event.toString(), "event".equals(event.get("&t")) && StatisticsEvent.EVENT_HOME_DIALOG_REGIST_CLICK.getName().equals(event.get("&ea")));
    }
}
