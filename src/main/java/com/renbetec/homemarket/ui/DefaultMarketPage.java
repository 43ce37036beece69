/*
 * Market list page whose presenter is a SelectedExchangeFragment, supplied through an overridable
 * factory.
 */
package com.renbetec.homemarket.ui;

import com.renbetec.baselib.mvp.FragmentPresenterBase;
import com.renbetec.homemarket.exchange.SelectedExchangeFragment;

public class DefaultMarketPage extends BaseMarketListPage {
    @Override
    protected FragmentPresenterBase onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Protected and non-final, so a subclass can supply a different presenter.
     */
    protected SelectedExchangeFragment createPresenter() {
        return new SelectedExchangeFragment();
    }
}
