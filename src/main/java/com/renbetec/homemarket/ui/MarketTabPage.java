/*
 * Fragment holding a TabLayout and a ViewPager of markets plus two arrow images. It is the view
 * for MarketTabPresenter, which reaches the pager and tabs through the getters. The previous arrow
 * opens the price alert screen and the next arrow opens the market filter, each through a small
 * listener class that calls back into this page. setEditEnabled shows or hides the next arrow, and
 * initListeners depends on the views found in initViews.
 */
package com.renbetec.homemarket.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.mvp.FragmentPresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.homemarket.exchange.MarketTabPresenter;
import com.renbetec.homemarket.exchange.MarketTabPresenter.MarketTabView;

public class MarketTabPage extends BaseFragment implements MarketTabPresenter.MarketTabView {
    private TabLayout tabLayout;
    private ImageView previousArrow, nextArrow;
    private ViewPager viewPager;

    /**
     * Protected factory, so a subclass can substitute the presenter.
     */
    protected MarketTabPresenter createPresenter() {
        return new MarketTabPresenter();
    }

    @Override
    protected FragmentPresenterBase onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected ViewBase buildPresenterView() {
        return getPresenterView();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // All four views must be set here before initListeners and the presenter use them.
        tabLayout = (TabLayout) viewFinder.findView(R.id.xy);
        previousArrow = (ImageView) viewFinder.findView(R.id.xx);
        nextArrow = (ImageView) viewFinder.findView(R.id.xw);
        viewPager = (ViewPager) viewFinder.findView(R.id.xz);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener classes hold this page and call its package-private click methods.
        previousArrow.setOnClickListener(TabPreviousClickListener.create(this));
        nextArrow.setOnClickListener(TabNextClickListener.create(this));
    }

    /**
     * Called by TabPreviousClickListener; asks the presenter to open the price alert screen.
     */
    void onPreviousClick(View view) {
        ((MarketTabPresenter) getPresenter()).openPriceAlert();
    }

    /**
     * Called by TabNextClickListener; asks the presenter to open the market filter.
     */
    void onNextClick(View view) {
        ((MarketTabPresenter) getPresenter()).openMarketFilter();
    }

    protected MarketTabView getPresenterView() {
        return this;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void setEditEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so the arrow takes no space while editing is off.
        nextArrow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dh, container, false);
    }
}
