/*
 * Shows a list of OptionItem rows whose adapter WithdrawListPresenter supplies through setAdapter.
 * The activity only sets up the recycler view with a vertical linear layout and the withdraw item
 * decoration, and it registers no listeners.
 */
package com.renbetec.finance.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.OptionItem;
import com.renbetec.finance.presenter.WithdrawListPresenter;
import com.renbetec.utils.DensityUtils;
import com.renbetec.view.rv.WithdrawRecyclerViewItemDecoration;

public class WithDrawListActivity extends BaseActivity implements WithdrawListPresenter.WithdrawListView {
    private RecyclerView recyclerView;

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
        return R.layout.bw;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) viewFinder.findView(R.id.rp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration gets color f with a 10dp size and color f with a 0.5dp size, both
        // converted to pixels through DensityUtils.
        recyclerView.addItemDecoration(new WithdrawRecyclerViewItemDecoration(this, R.color.f, DensityUtils.dipToPx(this, 10.0F), R.color.f, DensityUtils.dipToPx(this, 0.5f)));
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Each call replaces the adapter currently on the list.
     */
    @Override
    public void setAdapter(ListAdapter<OptionItem> listAdapter) {
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * getMvpPresenter calls this, and it builds a new presenter on each call.
     */
    protected WithdrawListPresenter createPresenter() {
        return new WithdrawListPresenter();
    }

    protected WithdrawListPresenter.WithdrawListView getViewContract() {
        return this;
    }
}
