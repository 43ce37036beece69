/*
 * Home screen fragment that serves as IndexPresenter's view: it hands itself to the presenter and
 * inflates its layout. It then exposes setters through which the presenter fills the top, entrance
 * and exchange lists and toggles the notice row, page indicator and guide. initViews caches the
 * views that initListeners and most setters rely on, so it has to run first. Scrolling fades the
 * title bar background from transparent to opaque across the banner's height.
 */
package com.renbetec.index.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbetec.activity.WebViewActivity;
import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.index.presenter.IndexPresenter;
import com.renbetec.view.ConstraintRatioRelativeLayout;
import com.renbetec.view.ObservableScrollView;
import com.renbetec.view.rv.HorizontalDividerItemDecoration;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.b;

public class IndexFragment extends BaseFragment implements IndexPresenter.IndexView {

    private RollPagerView bannerView;
    /**
     * Kept in a field so that setBannerIndex can change its visibility after initViews attaches it
     * to the banner.
     */
    private b hintView;

    private RecyclerView topList;
    private RecyclerView bottomList;

    private ObservableScrollView scrollView;
    private LinearLayout titleBar;

    private ConstraintRatioRelativeLayout headerLayout;

    /**
     * Both base-class factory hooks delegate to the protected newPresenter and getPresenterView,
     * so a subclass can swap the presenter or the view handed over by overriding only those.
     */
    @Override
    protected PresenterBase onCreatePresenter() {
        return newPresenter();
    }

    @Override
    protected ViewBase buildPresenterView() {
        return getPresenterView();
    }

    protected IndexPresenter.IndexView getPresenterView() {
        return this;
    }

    protected IndexPresenter newPresenter() {
        return new IndexPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dr, container, false);
    }

    @Override
    public void initViews() {
        bannerView = viewFinder.find(R.id.z_);
        // Banner pages auto-advance with a 3000 ms delay.
        bannerView.setPlayDelay(3000);
        hintView = new b(getActivity(), R.drawable.eq, R.drawable.er, 0);
        bannerView.setHintView(hintView);

        topList = viewFinder.find(R.id.zf);
        // Both lists scroll horizontally. They differ only in their divider: the top list uses 10
        // dp from a color resource, and the bottom list uses 0.5 dp from a drawable.
        topList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        topList.addItemDecoration(new HorizontalDividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.color.g), DisplayUtils.dpToPx(10.0F), true, true));
        bottomList = viewFinder.find(R.id.za);
        bottomList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        bottomList.addItemDecoration(new HorizontalDividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.et), DisplayUtils.dpToPx(0.5f), false));

        scrollView = viewFinder.find(R.id.z8);
        titleBar = viewFinder.find(R.id.zh);
        // The title bar background starts fully transparent, and the scroll listener raises its
        // alpha from here.
        titleBar.getBackground().setAlpha(0);

        headerLayout = viewFinder.find(R.id.z9);
    }

    @Override
    public void initListeners() {
        scrollView.setListener(new ObservableScrollView.OnScrollViewScrollChanged() {
            @Override
            public void onScrollViewChangedListener(int l, int t, int oldl, int oldt) {
                // The fade distance is the banner height minus the title bar height, which is the
                // offset where the banner's bottom meets the bar's bottom. t is the new vertical
                // scroll offset.
                titleBar.getBackground().setAlpha(computeAlpha(bannerView.getHeight() - titleBar.getHeight(), t));
            }
        });
    }

    // Title bar fades in from transparent to opaque while scrolling over the banner
    private int computeAlpha(int total, int cur) {
        // The division below is reached only when 0 < cur <= total, so total is at least 1 there.
        // For example, total 400 and cur 100 give 255 * 100 / 400 = 63 in integer math, while cur
        // 500 gives 255.
        if (cur <= 0) {
            return 0;
        } else if (cur > total) {
            return 255;
        }
        return 255 * cur / total;
    }

    @Override
    public void showTopNotice(String notice, String url) {
        // An empty or null url hides the whole notice row even when notice text exists. The text
        // is written only when the row is shown.
        if (TextUtils.isEmpty(url)) {
            viewFinder.find(R.id.zb).setVisibility(View.GONE);
        } else {
            viewFinder.find(R.id.zb).setVisibility(View.VISIBLE);
            // The handler captures this call's url, so a later call replaces the click target.
            viewFinder.find(R.id.zb).setOnClickListener(v -> openWebPage(url, v));
            viewFinder.findTextView(R.id.zd).setText(notice);
        }
    }

    void openWebPage(String url, View v) {
        WebViewActivity.start(getActivity(), url, getResources().getString(R.string.bl), getResources().getString(R.string.j9), false);

    }

    @Override
    public void setBannerAdapter(ListAdapter adapter) {
        // The presenter's banner adapter goes on the horizontal top list. The pager itself is
        // reached through getBannerView.
        topList.setAdapter(adapter);
    }

    @Override
    public RollPagerView getBannerView() {
        return bannerView;
    }

    @Override
    public void setBannerIndex(int total) {
        // The indicator is shown only for two or more items. For example, a total of 1 or 0 hides
        // it.
        hintView.setVisibility(total > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEntranceAdapter(ListAdapter adapter) {
        // Unlike the other lists, this one is looked up on every call rather than cached in
        // initViews.
        RecyclerView recyclerView = viewFinder.find(R.id.ze);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setExchangeAdapter(ListAdapter adapter) {
        bottomList.setAdapter(adapter);
    }

    @Override
    public void setGuideVisible(boolean visible) {
        viewFinder.find(R.id.zg).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
