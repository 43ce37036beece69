/*
 * Builds a tab pager of market pages and tells each page when it should refresh. The pages are a
 * default page for one symbol array, plus one alternate page per main key. attachView builds the
 * pages, adds the page listener and restores the saved tab index. It then posts a runnable that
 * turns refresh on for the current page. symbolGroups runs parallel to the pages and decides both
 * whether editing is enabled and which symbol goes to the filter screen. selectedIndex tracks the
 * page whose refresh is on.
 */
package com.renbetec.homemarket.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.renbetec.adapter.TabPagerAdapter;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.homemarket.ui.AlternateMarketPage;
import com.renbetec.homemarket.ui.CoinMarketFilterActivity;
import com.renbetec.homemarket.ui.CoinPriceAlertActivity;
import com.renbetec.homemarket.ui.DefaultMarketPage;
import com.renbetec.homemarket.ui.PageStateListener;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketTabPresenter extends BasePresenter<MarketTabPresenter.MarketTabView> {
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the page whose refresh is on. It is -1 until the posted runnable in attachView sets
     * it, and selectFragment skips that value through its bounds check.
     */
    private int selectedIndex = -1;
    /**
     * One entry per page, in page order: the default page's full symbol array, then a one-symbol
     * array for each main key.
     */
    private List<String[]> symbolGroups = new ArrayList<>();

    public interface MarketTabView extends BaseView {
        TabLayout getTabLayout();

        void setEditEnabled(boolean enable);

        ViewPager getViewPager();
    }

    @Override
    public void attachView(BaseCoreActivity ctx, MarketTabView view) {
        super.attachView(ctx, view);
        initTabViewPager();
        initListener();
        int currentTabIndex = PreferenceUtils.getInt("user_config", "config_home_market_index", 0);
        // The saved index is applied only when it is below the page count.
        if (currentTabIndex < this.pagerAdapter.getCount()) {
            getPresenterView().getViewPager().setCurrentItem(currentTabIndex);
        }
        // The pages exist after the pager's first layout: the page shown is selected then.
        getPresenterView().getViewPager().post(new Runnable() {
            @Override
            public void run() {
                // The view may already be detached when the runnable runs, and then nothing is
                // selected.
                if (getPresenterView() != null) {
                    selectedIndex = getPresenterView().getViewPager().getCurrentItem();
                    selectFragment(selectedIndex, getPresenterView().isVisibleToUser());
                }
            }
        });
    }

    private void initTabViewPager() {
        // Cleared so a repeated attach does not append new groups after the old ones and break the
        // match between group index and page.
        this.symbolGroups.clear();
        List<Fragment> fragmentList = new ArrayList<>();
        List<CharSequence> titleList = new ArrayList<>();
        List<String> mainKeys = Arrays.asList(this.getResources().getStringArray(R.array.a5));
        // Tab titles for the main keys come from this map. A key missing from it gets a null
        // title.
        Map<String, String> nameMap = CoinMapUtils.getNameMap(R.array.a5, R.array.a4);
        Bundle bundle = new Bundle();
        bundle.putStringArray("config_home_symbolid", this.getResources().getStringArray(R.array.m));
        this.symbolGroups.add(this.getResources().getStringArray(R.array.m));
        fragmentList.add(Fragment.instantiate(this.getContext(), DefaultMarketPage.class.getName(), bundle));
        titleList.add(this.getString(R.string.ye));
        Set<String> concernDefaultStringSet = new HashSet<>(Arrays.asList(this.getResources().getStringArray(R.array.q)));
        for (String key : mainKeys) {
            Bundle keyBundle = new Bundle();
            // The paired btc market of a cny symbol, shown together when it is a default concern
            String btcPair = key.replace("cny", "btc");
            btcPair = btcPair.toLowerCase();
            // With key "ethcny", the page gets {"ethcny","ethbtc"} when "ethbtc" is in the default
            // concern set, and just {"ethcny"} otherwise.
            if (concernDefaultStringSet.contains(btcPair)) {
                keyBundle.putStringArray("config_home_symbolid", new String[] { key, btcPair });
            } else {
                keyBundle.putStringArray("config_home_symbolid", new String[] { key });
            }
            // Only the key is recorded, even when the page got the btc pair too, so every
            // alternate page's group has length one.
            this.symbolGroups.add(new String[] { key });
            fragmentList.add(Fragment.instantiate(this.getContext(), AlternateMarketPage.class.getName(), keyBundle));
            titleList.add(nameMap.get(key));
        }
        this.pagerAdapter = new TabPagerAdapter(this.getHostFragment().getChildFragmentManager(), fragmentList, titleList);
        this.getPresenterView().getViewPager().setAdapter(this.pagerAdapter);
        this.getPresenterView().getTabLayout().setupWithViewPager(this.getPresenterView().getViewPager());
    }

    private void initListener() {
        this.getPresenterView().getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Saves the position on every scroll callback, so the restored index follows the
                // page being scrolled.
                PreferenceUtils.putInt("user_config", "config_home_market_index", position);
                // Editing is enabled only on pages whose group holds at most one symbol. A default
                // page with a longer array disables it.
                MarketTabPresenter.this.getPresenterView().setEditEnabled(MarketTabPresenter.this.symbolGroups.get(position).length <= 1);
            }

            public void onPageSelected(int position) {
                // Refresh is turned off on the old page before it is turned on for the new one. On
                // the first selection the old index of -1 is ignored.
                MarketTabPresenter.this.selectFragment(MarketTabPresenter.this.selectedIndex, false);
                MarketTabPresenter.this.selectFragment(position, true);
                MarketTabPresenter.this.selectedIndex = position;
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // The current page's refresh follows the host's visibility.
        this.selectFragment(this.getPresenterView().getViewPager().getCurrentItem(), isVisible);
    }

    private void selectFragment(int position, boolean refresh) {
        // Positions outside the pager, and pages that are not a PageStateListener, are ignored.
        if (this.pagerAdapter != null && position >= 0 && this.pagerAdapter.getCount() > position) {
            Fragment fragment = this.pagerAdapter.getFragment(position);
            if (fragment != null && fragment instanceof PageStateListener) {
                ((PageStateListener)fragment).setRefreshEnabled(refresh);
            }
        }
    }

    private String getCurrentSymbol() {
        // Yields the single symbol of the selected page. It yields "btccny" when that page holds
        // several symbols or the index is past the groups. A negative index would throw, so
        // callers check it first, as openMarketFilter does.
        return (this.selectedIndex < this.symbolGroups.size() && this.symbolGroups.get(this.selectedIndex).length <= 1) ? this.symbolGroups.get(this.selectedIndex)[0] : "btccny";
    }

    public void openPriceAlert() {
        // The click is tracked before the alert screen is opened.
        StatisticsManager.trackEvent(this.getContext(), StatisticsEvent.EVENT_MARKET_PRICE_ALERT_CLICK);
        Intent intent = new Intent(this.getContext(), CoinPriceAlertActivity.class);
        this.getContext().startActivity(intent);
    }

    public void openMarketFilter() {
        StatisticsManager.trackEvent(this.getContext(), StatisticsEvent.EVENT_MARKET_EDIT_CLICK);
        int currentPager = this.selectedIndex;
        // The filter screen opens only while selectedIndex names an existing page, which also
        // keeps getCurrentSymbol away from a negative index.
        if (this.pagerAdapter != null && currentPager >= 0 && this.pagerAdapter.getCount() > currentPager) {
            Intent intent = new Intent(this.getContext(), CoinMarketFilterActivity.class);
            intent.putExtra("config_home_symbolid", this.getCurrentSymbol());
            this.getContext().startActivity(intent);
        }
    }
}
