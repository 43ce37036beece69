/*
 * Shows a paged list of plan orders with a status filter drop-down, pull-down refresh and bottom
 * load-more, and lets the user cancel an order. Every load goes through
 * PlanOrderPresenter.loadPlanOrders with statusFilter, the lastId cursor and a page size of 10.
 * The presenter answers through showPlanOrders, onLoadFailed or onCancelSucceeded. orders, lastId
 * and statusFilter are shared by the filter grid, the pull handler, the retry button and those
 * callbacks. Any reload from the start sets lastId to 0 first, so showPlanOrders replaces the list
 * instead of appending. markRefreshed, driven by OrderFragment's exchange events, decides whether
 * to reload, show the error state or switch the parent's tab.
 */
package com.renbetec.fragement;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.renbetec.adapter.FilterAdapter;
import com.renbetec.adapter.PlanOrderAdapter;
import com.renbetec.base.BaseActivityView;
import com.renbetec.base.BaseMvpPresenter;
import com.renbetec.cn.R;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.order.ui.DelegateOrderFragment;
import com.renbetec.persenter.PlanOrderPresenter;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.PtrUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.DropDownMenu;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.PtrCustomFooter;
import com.renbetec.view.PtrCustomHeader;
import com.renbetec.view.rv.RecyclerViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlanOrderFragment extends OrderFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, PlanOrderAdapter.Callback, PlanOrderPresenter.PlanOrderView {
    private PlanOrderAdapter orderAdapter;
    private View headerView;
    private LoadingLayout loadingLayout;
    private PtrCustomHeader header;
    private RecyclerViewWithHeaderAndFooter recyclerView;
    private GridView filterGrid;
    private DropDownMenu dropDownMenu;
    private List<View> dropDownViews = new ArrayList<View>();
    private RelativeLayout dropDownButton;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor. 0 means load from the start; after a page arrives it holds the id of the last
     * order in the list.
     */
    private int lastId;
    /**
     * Stays null until a filter is picked, so early loads pass null rather than the empty string
     * used for position 0.
     */
    private String statusFilter = null;
    private int appBarOffset;
    /**
     * Backing list handed to the adapter. It is created in initViews, so every callback that
     * touches it needs initViews to have run.
     */
    private List<PlanOrderEntity> orders;
    private String[] filterNames;
    private FilterAdapter filterAdapter;

    @Override
    protected BaseMvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected BaseActivityView buildPresenterView() {
        return createPresenterView();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dy, container, false);
    }

    @Override
    protected void initViews() {
        // The order matters: the click listener maps positions 0 to 4 to these labels by index.
        filterNames = new String[]{getString(R.string.ye), getString(R.string.y9), getString(R.string.y_), getString(R.string.yd), getString(R.string.ya),};
        dropDownButton = viewFinder.find(R.id.ym);
        orders = new ArrayList<>();
        dropDownMenu = viewFinder.find(R.id.yp);
        recyclerView = viewFinder.find(R.id.yo);
        loadingLayout = viewFinder.find(R.id.fd);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        orderAdapter = new PlanOrderAdapter(getActivity(), this, StatisticsKeys.planOrder);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.fc, recyclerView, false);
        recyclerView.setAdapter(orderAdapter);
        View filterSheet = getActivity().getLayoutInflater().inflate(R.layout.e6, null);
        filterGrid = filterSheet.findViewById(R.id.a3i);
        filterAdapter = new FilterAdapter(getActivity(), Arrays.asList(filterNames));
        filterGrid.setAdapter(filterAdapter);
        dropDownViews.clear();
        dropDownViews.add(filterSheet);
        dropDownMenu.setDropDownMenu(dropDownViews, null);
        refreshLayout = viewFinder.find(R.id.yq);
        PtrCustomFooter footer = new PtrCustomFooter(getContext());
        refreshLayout.setFooterView(footer);
        refreshLayout.a(footer);
        // header must exist before updateRefreshTime runs at the end of this method, because that
        // call writes its time text.
        header = new PtrCustomHeader(getContext());
        refreshLayout.a(header);
        refreshLayout.setHeaderView(header);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(pullHandler);
        loadingLayout.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.gp, null));
        // Starts in the loading state; content or the empty view appears only once showPlanOrders
        // runs.
        showLoading();
        orders.clear();
        updateRefreshTime();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        dropDownButton.setOnClickListener(this);
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterAdapter.setSelectedPosition(position);
                // Map the filter position to the status value sent to the server
                if (position == 0) {
                    statusFilter = "";
                } else if (position == 1) {
                    statusFilter = String.valueOf(0);
                } else if (position == 2) {
                    statusFilter = String.valueOf(1);
                } else if (position == 3) {
                    // Example: the fourth label (position 3) sends status "9", so the status is
                    // not simply the index.
                    statusFilter = String.valueOf(9);
                } else if (position == 4) {
                    statusFilter = String.valueOf(2);
                }
                // A new filter restarts paging: the list and cursor are cleared, then the first 10
                // orders for that filter are requested.
                orders.clear();
                lastId = 0;
                ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastId, 10);
                // The menu closes 250 ms after the tap rather than at once.
                filterGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dropDownMenu.closeMenu();
                    }
                }, 250);
            }
        });

        if (getActivity() != null) {
            AppBarLayout appBarLayout = getActivity().findViewById(R.id.jg);
            appBarLayout.addOnOffsetChangedListener(this);
        }

        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current filter and cursor.
                showLoading();
                ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastId, 10);
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.appBarOffset = verticalOffset;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            AppBarLayout appBarLayout = getActivity().findViewById(R.id.jg);
            // Removes the listener from the same app bar id that initListeners registered it on.
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
    }

    protected PlanOrderPresenter createPresenter() {
        return new PlanOrderPresenter();
    }

    protected PlanOrderPresenter.PlanOrderView createPresenterView() {
        return this;
    }

    private void updateRefreshTime() {
        String nowString = ToastUtils.formatTime(ToastUtils.currentTime());
        header.setRefreshTime(nowString);
    }

    @Override
    public void markRefreshed(String event) {
        super.markRefreshed(event);
        // Without a BITEX trade config nothing can be requested, so the error state is shown.
        if (TradeSettingsStore.getInstance().getTradeConfig(TradeType.BITEX) == null) {
            showErrorState();
        } else if (!TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX).equals("ethcny")) {
            lastId = 0;
            orders.clear();
            showLoading();
            ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastId, 10);
        } else {
            ((DelegateOrderFragment)
                    getParentFragment()).tabGroup.check(R.id.yh);
        }
    }

    @Override
    public void showPlanOrders(List<PlanOrderEntity> list) {
        // lastId 0 marks a first-page load, so earlier rows are dropped before the new page is
        // added.
        if (lastId == 0) orders.clear();
        // Example: if a first page's last order has id 4821, lastId becomes 4821 and the next
        // load-more passes that value. A null or empty page leaves lastId unchanged.
        if (list != null && list.size() > 0) {
            orders.addAll(list);
            // The id of the last loaded order is the paging cursor
            lastId = orders.get(orders.size() - 1).getId();
        }
        // The state follows the whole list rather than the page, so an empty later page keeps the
        // content shown.
        if (orders.size() != 0) {
            showContentState();
        } else {
            showEmpty();
        }

        orderAdapter.setOrders(orders);
        orderAdapter.notifyDataSetChanged();
        updateRefreshTime();
        // The same call follows a failed load in onLoadFailed, so the refresh layout gets it
        // whatever the outcome.
        refreshLayout.d();
    }

    @Override
    public void showLoading() {
        this.loadingLayout.showLoading();
    }

    @Override
    public void showEmpty() {
        this.loadingLayout.showEmpty();
    }

    public void showContentState() {
        this.loadingLayout.showContent();
    }

    public void showErrorState() {
        this.loadingLayout.showError();
    }

    /**
     * Declared with type c but built as b_2, then set on the refresh layout in initViews.
     */
    in.srain.cube.views.ptr.c pullHandler = new b_2() {

        @Override
        public boolean b(PtrFrameLayout frame, View content, View header) {
            // A pull from the top is allowed when the bar is expanded and the list is at its top.
            // It is always allowed when no orders are loaded, so an empty or failed list can still
            // be pulled.
            return (appBarOffset == 0
                    && PtrUtils.isScrolledToTop(null, recyclerView))
                    || orders.size() == 0;
        }

        @Override
        public boolean a(PtrFrameLayout frame, View content, View header) {
            // Bottom check: true once the list cannot scroll further down.
            return !ViewCompat.canScrollVertically(recyclerView, 1);
        }

        @Override
        public void b(PtrFrameLayout frame) {
            // Resets the cursor to 0 so showPlanOrders replaces the list with the fresh first
            // page.
            lastId = 0;
            ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastId, 10);
        }

        // Passes the current lastId, so this request continues from the cursor the previous page
        // left behind.
        @Override
        public void a(PtrFrameLayout frame) {
            ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastId, 10);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ym) {
            dropDownMenu.switchMenu(null);
        }
    }

    @Override
    public void onCancelClick(PlanOrderEntity btcPlanOrderEntity) {
        // channelId is the current coin's type as text, or an empty string when no coin is
        // selected.
        String channelId = TradeSettingsStore.getInstance().getCurrentCoin() != null ? String.valueOf(TradeSettingsStore.getInstance().getCurrentCoin().getCoinType()) : "";
        ((PlanOrderPresenter) getPresenter()).cancelPlanOrder(btcPlanOrderEntity, channelId);
    }

    @Override
    public void onCancelSucceeded() {
        ToastUtils.showToast(getContext(), getContext().getString(R.string.xn));

        // After a cancel, the list restarts from the first page and trade amounts are reloaded for
        // the current BITEX symbol.
        lastId = 0;
        orders.clear();
        ((PlanOrderPresenter) getPresenter()).loadPlanOrders(statusFilter, lastId, 10);
        loadOrders(TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX));
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    @Override
    public void onLoadFailed() {
        refreshLayout.d();

        // With nothing loaded, the error state and its retry button appear. Otherwise the loaded
        // rows stay and only a toast reports the network failure.
        if (orders.size() <= 0) {
            showErrorState();
        } else {
            ToastUtils.showToast(getActivity(), "网络连接异常,请检查网络设置");
        }
    }
}
