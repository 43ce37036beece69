/*
 * Shows a pull-to-refresh list of finance records for a coin. The activity only builds the views;
 * the presenter reaches the refresh layout, recycler view and loading layout through the three
 * getters and drives them itself. It calls setRefreshing to switch the top bar title while a load
 * runs. The getters return null until initViews has run.
 */
package com.renbetec.finance.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.finance.presenter.ETHFinanceRecordPresenter;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.TopBar;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ETHFinanceRecordActivity extends BaseActivity implements ETHFinanceRecordPresenter.ETHFinanceRecordView {
    private TopBar topBar;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected ViewBase getMvpView() {
        return getViewContract();
    }

    @Override
    protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.renbetec.cn.R.layout.ar;
    }

    @Override
    protected void initViews() {
        topBar = (TopBar) viewFinder.findView(com.renbetec.cn.R.id.hl);
        loadingLayout = (LoadingLayout) viewFinder.findView(com.renbetec.cn.R.id.fd);
        recyclerView = (RecyclerView) viewFinder.findView(com.renbetec.cn.R.id.hn);
        // The vertical linear layout gives one record per row; the divider below adds a 10dp gap
        // between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is drawn from color resource f through ContextCompat.getDrawable; the two
        // trailing flags are passed through to VerticalDividerItemDecoration as they stand.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, com.renbetec.cn.R.color.f), DisplayUtils.dipToPx(10.0F), false, true));
        refreshLayout = (PtrClassicFrameLayout) viewFinder.findView(com.renbetec.cn.R.id.hm);
    }

    /**
     * No listeners are set here, so any refresh handling comes through the views the presenter
     * receives.
     */
    @Override
    protected void initListeners() {
    }

    protected ETHFinanceRecordPresenter createPresenter() {
        return new ETHFinanceRecordPresenter();
    }

    protected ETHFinanceRecordPresenter.ETHFinanceRecordView getViewContract() {
        return this;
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
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Example: while refreshing is true the title reads string gn, and once false it returns to
     * string a64.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        topBar.setTitle(getString(refreshing ? com.renbetec.cn.R.string.gn : com.renbetec.cn.R.string.a64));

    }
}
