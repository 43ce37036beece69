/*
 * Lists the OptionItem rows that FinanceListPresenter supplies through showItems. The activity
 * only sets up a linear RecyclerView with a BandCardAddressItemDecoration. It registers no
 * listeners of its own.
 */
package com.renbetec.finance.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.OptionItem;
import com.renbetec.finance.presenter.FinanceListPresenter;
import com.renbetec.utils.DensityUtils;
import com.renbetec.view.rv.BandCardAddressItemDecoration;

public class BandCardAddressActivity extends BaseActivity implements FinanceListPresenter.FinanceListView {
    private RecyclerView recyclerView;

    @Override protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ae;
    }

    @Override
    protected void initViews() {
        recyclerView = viewFinder.find(R.id.gh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // DensityUtils converts 10dp and 0.5dp into pixels, and each size is paired with color f
        // when passed to the decoration.
        recyclerView.addItemDecoration(
                new BandCardAddressItemDecoration(this, R.color.f, DensityUtils.dp2px(this, 10.0F), R.color.f,
                        DensityUtils.dp2px(this, 0.5F)));
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Each call replaces the current adapter, so the presenter can reload the list by passing a
     * new one.
     */
    @Override public void showItems(ListAdapter<OptionItem> adapter) {
        recyclerView.setAdapter(adapter);
    }

    protected FinanceListPresenter createPresenter() {
        return new FinanceListPresenter();
    }

    protected FinanceListPresenter.FinanceListView getPresenterView() {
        return this;
    }
}
