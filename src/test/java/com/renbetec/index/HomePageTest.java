/*
 * Starts the app's launcher activity against the local test server and walks through the home
 * page. It covers the quote cells that reprice after a trade and open the market detail, the saved
 * code order merged with the server's codes, the banner, the activity card and the top notice with
 * their links, the fixed entrance grid, the title bar fading in on scroll, and a reload on a
 * connectivity broadcast. The helpers read a laid-out list row and a TextView's text, and clicked
 * taps a view, drains the main looper and then takes the next started activity. The test ends by
 * destroying the activity and checking that the connectivity receiver is gone.
 */
package com.renbetec.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbetec.activity.ChannelInfoActivity;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.util.SpUtils;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.login.ui.UserLoginActivity;
import com.renbetec.main.ui.HuobiMainActivity;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.MarketTrades;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private HuobiMainActivity main;

    /**
     * Returns null while the row at that position is not laid out, so the waits check for null
     * before they read any text.
     */
    private View row(int list, int position) {
        return ((RecyclerView) main.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent clicked(View view) {
        view.performClick();
        // Idling the main looper first lets any posted click work run, so the started intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeShowsLiveQuotesBannerCardsNoticeAndEntrances() throws Exception {
        Map<String, Object> notice = TestServer.start().state().topNotice();
        SpUtils.putBoolean("user_config", "register_window_showed", true);
        // "gone" is a code the server does not know, so it must be dropped from the merged order
        // checked below.
        PreferenceUtils.putString("user_config", "config_local_code_string", "ethcny,btccny,gone");
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // The image loader may not go to the network, so the card's picture fails and only its
        // text is checked.
        ImageLoader.getInstance().denyNetworkDownloads(true);
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent starts the activity the same way a tap on the app icon would.
        ActivityController<HuobiMainActivity> controller = Robolectric.buildActivity(HuobiMainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        main = controller.get();

        // quote cells: LTC/CNY second, priced, refreshed every 3 s and coloured by the move
        MainLooperWait.until("the quotes", () -> row(R.id.za, 1) != null && !text(row(R.id.za, 1), R.id.a4j).equals("--"));
        assertEquals("LTC/CNY", text(row(R.id.za, 1), R.id.a4i));
        String before = text(row(R.id.za, 1), R.id.a4j);
        // A buy at 1000 is expected to raise the LTC price, so the next refresh must show a higher
        // number drawn in colour b.
        MarketTrades.buy("ltccny", "1000", "0.1");
        MainLooperWait.until("the next refresh", () -> !text(row(R.id.za, 1), R.id.a4j).equals(before));
        TextView price = row(R.id.za, 1).findViewById(R.id.a4j);
        assertTrue(Double.parseDouble(price.getText().toString()) > Double.parseDouble(before));
        assertEquals(ContextCompat.getColor(main, R.color.b), price.getCurrentTextColor());
        Intent detail = clicked(row(R.id.za, 1));
        assertEquals(MarketInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ltccny", detail.getStringExtra("symbolId"));

        // codes preloaded: the saved order first, the others after it, unknown codes dropped
        String order = PreferenceUtils.getString("user_config", "config_local_code_string", "");
        // The message argument prints the actual order if the check fails.
        assertTrue(order, order.startsWith("ethcny,btccny,") && !order.contains("gone"));
        assertTrue(ExchangeCodesManager.codeMap.containsKey("ltcbtc"));

        // banner carousel (one page: no dots), the activity card and the top notice
        MainLooperWait.until("the ads", () -> row(R.id.zf, 0) != null);
        RollPagerView banner = main.findViewById(R.id.z_);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Child 0 of the RollPagerView is its ViewPager and child 1 is its hint view; with one ad
        // the hint is hidden.
        assertEquals(View.GONE, banner.getChildAt(1).getVisibility()); // the dots (hint view)
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.zf)).getAdapter().getItemCount());
        // the card is titled though its picture can't be fetched
        assertEquals("New pairs", text(row(R.id.zf, 0), R.id.ij));
        assertEquals("ETC and BCC are listed", text(row(R.id.zf, 0), R.id.ik));
        Intent card = clicked(row(R.id.zf, 0));
        assertEquals(TestServer.start().baseUrl() + "/web/news", card.getStringExtra("url"));
        assertEquals("System maintenance on Sunday 02:00-04:00", text(main.getWindow().getDecorView(), R.id.zd));
        Intent noticePage = clicked(main.findViewById(R.id.zb));
        assertEquals(WebViewActivity.class.getName(), noticePage.getComponent().getClassName());
        assertEquals(TestServer.start().baseUrl() + "/web/notice", noticePage.getStringExtra("url"));

        // fixed entrances: deposit behind login, channel, help, support
        assertEquals(UserLoginActivity.class.getName(), clicked(row(R.id.ze, 0)).getComponent().getClassName());
        assertEquals(ChannelInfoActivity.class.getName(), clicked(row(R.id.ze, 1)).getComponent().getClassName());
        assertEquals(ApiUrls.ENTRANCE_PAGE_URL, clicked(row(R.id.ze, 2)).getStringExtra("url"));
        clicked(row(R.id.ze, 3));
        assertEquals("Online support is not available in this build", ShadowToast.getTextOfLatestToast());

        // the title bar fades in over the banner
        ColorDrawable bar = (ColorDrawable) main.findViewById(R.id.zh).getBackground();
        assertEquals(0, bar.getAlpha());
        // Scrolling the view z8 by 40 px must lift the bar's alpha above 0, so the fade starts as
        // soon as the content moves.
        main.findViewById(R.id.z8).scrollTo(0, 40);
        assertNotEquals(0, bar.getAlpha());

        // back on the network the page loads again
        notice.put("title", "Trading resumed");
        // The notice map changed just above is the server state the next request reads, so a
        // reload must show the new title.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MainLooperWait.until("the new notice", () -> text(main.getWindow().getDecorView(), R.id.zd).equals("Trading resumed"));
        // closed, the page's presenter is detached and stops listening to the network
        controller.pause().stop().destroy();
        // No receiver left for the connectivity action means the page unregistered when it was
        // destroyed.
        assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        // Network downloads are allowed again because the ImageLoader singleton outlives this
        // test.
        ImageLoader.getInstance().denyNetworkDownloads(false);
    }
}
