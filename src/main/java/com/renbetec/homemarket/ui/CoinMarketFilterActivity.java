/*
 * Activity for reordering market codes by dragging. CodeSortPresenter reaches the ScrollView and
 * the DragLinearLayout inside it through the CodeSortView getters. Each swap that the drag layout
 * reports triggers reorderCodes on the presenter. The base activity gets the presenter and view
 * from getMvpPresenter and getMvpView, and the listeners depend on dragLayout being assigned in
 * initViews.
 */
package com.renbetec.homemarket.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.homemarket.exchange.CodeSortPresenter;
import com.renbetec.homemarket.exchange.CodeSortPresenter.CodeSortView;
import com.renbetec.view.DragLinearLayout;

public class CoinMarketFilterActivity extends BaseActivity implements CodeSortPresenter.CodeSortView {
    private ScrollView scrollView;
    private DragLinearLayout dragLayout;

    @Override
    protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override
    protected PresenterBase getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.an;
    }

    @Override
    protected void initViews() {
        // Both fields must be set here, because initListeners attaches to dragLayout and the
        // presenter reads them through the getters.
        scrollView = (ScrollView) viewFinder.findView(R.id.he);
        dragLayout = (DragLinearLayout) viewFinder.findView(R.id.hf);
        ((TextView) findViewById(R.id.id)).setText(R.string.hb);
        // R.id.hr is hidden, while R.id.i_ is shown below and given a click handler in
        // initListeners.
        findViewById(R.id.hr).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ib)).setText(R.string.j9);
        findViewById(R.id.i_).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The callback fires once per swap, so a single drag across several rows can call
        // reorderCodes several times. The positions passed in are not forwarded.
        dragLayout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int fromPosition, View secondView, int toPosition) {
                ((CodeSortPresenter) getPresenter()).reorderCodes();
            }
        });
        findViewById(R.id.i_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without any presenter call; only the swap callback talks to the
                // presenter.
                finish();
            }
        });
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public DragLinearLayout getDragLayout() {
        return dragLayout;
    }

    /**
     * Protected factory, so a subclass can substitute the presenter.
     */
    protected CodeSortPresenter createPresenter() {
        return new CodeSortPresenter();
    }

    protected CodeSortView getPresenterView() {
        return this;
    }
}
