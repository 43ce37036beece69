/*
 * Market list page whose presenter is an ExchangeCodeFragment, supplied through an overridable
 * factory.
 */
package com.renbetec.homemarket.ui;

import com.renbetec.baselib.mvp.FragmentPresenterBase;
import com.renbetec.homemarket.exchange.ExchangeCodeFragment;

public class AlternateMarketPage extends BaseMarketListPage {
    @Override
    protected FragmentPresenterBase onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Protected and non-final, so a subclass can supply a different presenter.
     */
    protected ExchangeCodeFragment createPresenter() {
        return new ExchangeCodeFragment();
    }
}
