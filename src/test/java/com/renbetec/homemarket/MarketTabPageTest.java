/*
 * Drives the market tab inside a bare BaseCoreActivity against the local test server. It checks
 * that the tab reopens on the page index saved in preferences, that only the shown page's
 * presenter fills its list, and that switching pages saves the new index. It then checks that the
 * two header buttons start the filter screen, with the current page's symbol, and the price-alert
 * screen. The helper rows reads a page's list size through the child fragment that the pager
 * adapter tags, so it returns zero until that page exists and has a presenter.
 */
package com.renbetec.homemarket;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.homemarket.exchange.ExchangeListPresenter;
import com.renbetec.homemarket.ui.BaseMarketListPage;
import com.renbetec.homemarket.ui.CoinMarketFilterActivity;
import com.renbetec.homemarket.ui.CoinPriceAlertActivity;
import com.renbetec.homemarket.ui.MarketTabPage;
import com.renbetec.testing.MainLooperWait;
import com.renbetec.testing.TestServer;
import com.renbetec.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketTabPageTest {

    @Test
    public void tabRestoresTheLastPageAndOnlyThePageShownPolls() {
        TestServer.start();
        // Written before the tab is built, so the tab reads index 2 when it is created; the
        // asserts below expect tab 2 to be LTC.
        PreferenceUtils.putInt("user_config", "config_home_market_index", 2);
        BaseCoreActivity activity = Robolectric.buildActivity(BaseCoreActivity.class).setup().get();
        MarketListPagesTest.keepCodeOrder(activity);
        // As the main screen switches to the market tab.
        Fragment tab = activity.obtainFragment(MarketTabPage.class.getName(), null, MarketTabPage.class.getName());
        // commitNow attaches the fragment synchronously, so its views can be found on the very
        // next lines.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, MarketTabPage.class.getName()).commitNow();
        ViewPager pager = activity.findViewById(R.id.xz);
        TabLayout tabs = activity.findViewById(R.id.xy);
        assertEquals(6, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("LTC", tabs.getTabAt(2).getText().toString());
        assertEquals(2, pager.getCurrentItem());

        MainLooperWait.until("the LTC page's quotes", () -> rows(tab, 2) == 2);
        // Pages 1 and 3 sit beside page 2, but their lists must stay empty because only the shown
        // page loads quotes.
        assertEquals(0, rows(tab, 1) + rows(tab, 3));

        // Passing false turns off the smooth scroll, so page 3 becomes current at once.
        pager.setCurrentItem(3, false);
        MainLooperWait.until("the ETH page's quotes", () -> rows(tab, 3) == 2);
        assertEquals(3, PreferenceUtils.getInt("user_config", "config_home_market_index", 0));

        activity.findViewById(R.id.xw).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoinMarketFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The symbol extra follows the current page, 3, which is the ETH page waited for above.
        assertEquals("ethcny", filter.getStringExtra("config_home_symbolid"));
        activity.findViewById(R.id.xx).performClick();
        assertEquals(CoinPriceAlertActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
    }

    private static int rows(Fragment tab, int page) {
        // This is the tag FragmentPagerAdapter gives each page it creates, built from the pager's
        // view id and the position.
        Fragment fragment = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.xz + ":" + page);
        if (fragment == null || ((BaseMarketListPage) fragment).getPresenter() == null) {
            return 0;
        }
        return ((ExchangeListPresenter) ((BaseMarketListPage) fragment).getPresenter()).getAdapter().getItemCount();
    }
}
