/*
 * Shows the transfer history as a pull-to-refresh list. The activity only builds the views: a
 * vertical RecyclerView with a divider drawn from a color resource, a PtrClassicFrameLayout and a
 * LoadingLayout. It hands them out through the RecordView getters so that TransferRecordPresenter
 * can fill, refresh and show loading states. No listeners are registered here.
 */
package com.renbetec.finance.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.finance.presenter.TransferRecordPresenter;
import com.renbetec.view.LoadingLayout;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class AccountAssetTransferRecordActivity extends BaseActivity implements TransferRecordPresenter.RecordView {
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;

    @Override protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    protected void initViews() {
        loadingLayout = viewFinder.find(R.id.fd);
        recyclerView = viewFinder.find(R.id.ff);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // DisplayUtils.dp2px converts 10dp into pixels for the divider. The two booleans go to
        // VerticalDividerItemDecoration as given.
        recyclerView.addItemDecoration(
            new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, R.color.f), DisplayUtils.dp2px(10.0F),
                false, true));
        refreshLayout = viewFinder.find(R.id.fe);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public ViewGroup getContainer() {
        return viewFinder.find(R.id.fa);
    }

    /**
     * These getters return null until initViews has assigned the fields, so the presenter must not
     * ask for the views before then.
     */
    @Override public PtrClassicFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Each call builds a new presenter, and getMvpPresenter returns what it builds. Both factory
     * methods are protected and non-final, so a subclass can swap in a different presenter or
     * view.
     */
    protected TransferRecordPresenter createPresenter() {
        return new TransferRecordPresenter();
    }

    protected TransferRecordPresenter.RecordView getPresenterView() {
        return this;
    }
}
