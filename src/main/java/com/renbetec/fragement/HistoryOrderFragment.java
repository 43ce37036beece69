/*
 * Shows the history-order list under the activity's collapsing app bar. The fragment acts as its
 * own HistoryOrderPresenter view and hands the presenter its RecyclerView, LoadingLayout and
 * pull-to-refresh layout. initViews builds the list and its empty state, and initListeners
 * subscribes to the app bar so onOffsetChanged keeps appBarOffset current. The handler from
 * getRefreshHandler combines that offset with the list position to decide whether a pull may
 * start. No app bar reference is stored, so onDestroyView looks the bar up again in the activity
 * to remove the listener.
 */
package com.renbetec.fragement;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.persenter.HistoryOrderPresenter;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.b_2;

public class HistoryOrderFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, HistoryOrderPresenter.HistoryOrderView {

    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Last app bar offset. 0 means fully expanded; negative values mean partly or fully collapsed.
     */
    private int appBarOffset;

    @Override
    protected PresenterBase onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected ViewBase buildPresenterView() {
        return createPresenterView();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dn, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = viewFinder.find(R.id.yo);
        // The divider uses a colour resource and a 12 dp size converted to pixels for the device.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.color.f),DisplayUtils.dp2px(12.0F),false));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = viewFinder.find(R.id.yq);
        loadingLayout = viewFinder.find(R.id.fd);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The empty view is inflated without a parent and handed to LoadingLayout as its empty
        // state.
        loadingLayout.setEmptyView(inflater.inflate(R.layout.gp, null));
    }

    protected HistoryOrderPresenter createPresenter() {
        return new HistoryOrderPresenter();
    }

    protected HistoryOrderPresenter.HistoryOrderView createPresenterView() {
        // The fragment implements HistoryOrderView itself, so presenter callbacks land on this
        // instance.
        return this;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.jg);
        // The listener is registered only when the activity has a view with this id. Without it,
        // appBarOffset stays at its initial 0 and the pull check depends on list position alone.
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The bar is found again here because no reference is kept. The getActivity() null check
        // covers the case where the fragment is already detached.
        AppBarLayout appBarLayout = getActivity() == null ? null : (AppBarLayout) getActivity().findViewById(R.id.jg);
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public PtrClassicFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.appBarOffset = verticalOffset;
    }

    @Override
    public b_2 getRefreshHandler() {
        // Each call returns a new handler. The two callbacks that take only the frame do nothing.
        return new b_2() {
            // Pull to refresh only when the app bar is fully expanded and the list is at its top
            @Override
            public boolean b(PtrFrameLayout frame, View content, View header) {
                // Example: if the bar is collapsed by 40 px (offset -40), the check fails even
                // when row 0 is fully visible. On an empty list the position is -1, so it fails as
                // well.
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                return appBarOffset == 0 && firstCompletelyVisibleItemPosition == 0;
            }

            @Override
            public void b(PtrFrameLayout frame) {

            }

            @Override
            public boolean a(PtrFrameLayout frame, View content, View header) {
                // Returns true once the list cannot scroll further down (direction 1).
                return !ViewCompat.canScrollVertically(recyclerView, 1);
            }

            @Override
            public void a(PtrFrameLayout frame) {

            }
        };
    }

}
