/*
 * Activity that lists per-coin price alert settings in a ListView driven by PriceAlertPresenter,
 * with a LoadingLayout switched through the PriceView callbacks. Settings are saved through
 * savePriceConfigs on both ways out of the screen: the R.id.i_ view and the back key. The base
 * activity takes the presenter and view from getMvpPresenter and getMvpView, and the click handler
 * depends on initViews having run.
 */
package com.renbetec.homemarket.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.homemarket.exchange.PriceAlertPresenter;
import com.renbetec.homemarket.exchange.PriceAlertPresenter.PriceView;
import com.renbetec.utils.SoftInputUtils;
import com.renbetec.view.LoadingLayout;

public class CoinPriceAlertActivity extends BaseActivity implements PriceAlertPresenter.PriceView {
    private ListView listView;
    private LoadingLayout loadingLayout;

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
        return R.layout.ao;
    }

    @Override
    protected void initViews() {
        listView = (ListView) viewFinder.findView(R.id.hg);
        loadingLayout = (LoadingLayout) viewFinder.findView(R.id.fd);
        // R.id.i_ is made visible here because it is the save-and-close control wired in
        // initListeners.
        findViewById(R.id.i_).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.id)).setText(R.string.q_);
        findViewById(R.id.hr).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.ib)).setText(R.string.j9);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.i_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first, then the configs are saved, then the activity
                // finishes, so the save runs while the activity is still alive.
                SoftInputUtils.hideKeyboard(CoinPriceAlertActivity.this);
                ((PriceAlertPresenter) getPresenter()).savePriceConfigs();
                finish();
            }
        });
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void showEmpty() {
        loadingLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    /**
     * hideLoading leaves the layout in its error state. Only onDataLoaded reveals the list
     * content.
     */
    @Override
    public void hideLoading() {
        loadingLayout.showError();
    }

    @Override
    public void onDataLoaded() {
        loadingLayout.showContent();
    }

    /**
     * Protected factory, so a subclass can substitute the presenter or its view.
     */
    protected PriceAlertPresenter createPresenter() {
        return new PriceAlertPresenter();
    }

    protected PriceView getPresenterView() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves before the default handling runs. The event is still passed to super,
        // so back navigation goes ahead as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((PriceAlertPresenter) getPresenter()).savePriceConfigs();
        }
        return super.onKeyDown(keyCode, event);
    }
}
