/*
 * Fragment that shows one market list in a RecyclerView wrapped by a LoadingLayout, and serves as
 * the view for an ExchangeListPresenter. Subclasses choose the presenter in onCreatePresenter, and
 * buildPresenterView hands over this fragment as its view. initListeners needs initViews to have
 * run first, because the retry listener is attached to the loadingLayout found there. A retry tap
 * goes through RetryClickListener to onRetryClick, which asks the presenter to reload, and
 * setRefreshEnabled forwards to the presenter's auto-refresh switch.
 */
package com.renbetec.homemarket.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.homemarket.exchange.ExchangeListPresenter;
import com.renbetec.homemarket.exchange.ExchangeListPresenter.ExchangeListView;
import com.renbetec.view.LoadingLayout;

public abstract class BaseMarketListPage<P extends ExchangeListPresenter> extends BaseFragment implements ExchangeListPresenter.ExchangeListView, PageStateListener {
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;

    @Override
    protected ViewBase buildPresenterView() {
        return getPresenterView();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        loadingLayout.setOnRetryClickListener(RetryClickListener.create(this));
    }

    /**
     * Package-private so RetryClickListener can reach it; the cast assumes the subclass presenter
     * is an ExchangeListPresenter.
     */
    void onRetryClick(View view) {
        ((ExchangeListPresenter) getPresenter()).reload();
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) viewFinder.findView(R.id.y0);
        loadingLayout = (LoadingLayout) viewFinder.findView(R.id.fd);
    }

    @Override
    public void hideLoading() {
        loadingLayout.showContent();
    }

    /**
     * The presenter's showEmpty callback puts the loading layout into its error state.
     */
    @Override
    public void showEmpty() {
        loadingLayout.showError();
    }

    /**
     * The presenter's showEmpty2 callback puts the loading layout into its loading state.
     */
    @Override
    public void showEmpty2() {
        loadingLayout.showLoading();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.di, container, false);
    }

    /**
     * A call made before any presenter exists is dropped rather than failing.
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        if (getPresenter() != null) {
            ((ExchangeListPresenter) getPresenter()).setAutoRefresh(enabled);
        }
    }

    /**
     * Protected so a subclass can give the presenter a view other than this fragment.
     */
    protected ExchangeListView getPresenterView() {
        return this;
    }
}
