/*
 * Base class for order-list fragments that react to exchange-selection events from the default
 * EventBus. onEvent refreshes at once through markRefreshed when the fragment is showing;
 * otherwise it stores the symbol in pendingEvent, which onResume and onHiddenChanged pass on
 * later. Those two lifecycle paths are throttled to at most one refresh per second. The base
 * markRefreshed only stamps the time, so subclasses that override it must call super for the
 * throttle to see their refresh. loadOrders re-requests trade amounts for a symbol, discarding the
 * values and logging any errors.
 */
package com.renbetec.fragement;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import com.renbetec.base.BaseActivityView;
import com.renbetec.base.BaseMvpPresenter;
import com.renbetec.base.BasePresenterFragment;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.RxTransformers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Actions;

public abstract class OrderFragment<P extends BaseMvpPresenter<V>, V extends BaseActivityView> extends BasePresenterFragment<P, V> {
    private String pendingEvent;
    /**
     * Starts at 0, so the first resume is never treated as a recent refresh.
     */
    private long lastRefreshTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription spans the whole create-to-destroy period, so events also arrive while
        // the fragment is paused or hidden; that is why onEvent checks isShowing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Keep
    @Subscribe
    public void onEvent(ExchangeSelectedEvent event) {
        // While hidden, the value is kept and applied on the next resume or show
        if (isShowing()) {
            markRefreshed(event.getSymbol());
        } else {
            pendingEvent = event.getSymbol();
        }
    }

    private boolean isShowing() {
        // All three conditions must hold. A fragment that is added but hidden by a transaction
        // reports isVisible as false.
        boolean visible = isResumed() && isAdded() && isVisible();
        if (!visible)
            return false;

        Fragment parentFragment = getParentFragment();
        if (parentFragment == null)
            return true;

        // With a parent present, the parent must also be added; the visibility test here checks
        // this fragment again.
        return parentFragment.isAdded() && isVisible();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Example: a resume at t=5000 ms after a refresh at t=4500 ms gives 500 < 1000, so the
        // stored symbol is not applied again.
        if (isShowing() && !isRecentlyRefreshed())
            markRefreshed(pendingEvent);
    }

    @Override
    public synchronized void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (isShowing() && !isRecentlyRefreshed())
            markRefreshed(pendingEvent);

    }

    // True when the last refresh happened less than a second ago
    private boolean isRecentlyRefreshed() {
        return System.currentTimeMillis() - lastRefreshTime < 1000;
    }

    public void markRefreshed(String event) {
        lastRefreshTime = System.currentTimeMillis();
    }

    protected void loadOrders(String symbol) {
        // Emitted values are dropped by Actions.empty(); only failures reach ErrorLogAction, which
        // logs them.
        AssetManager.getInstance()
                .observeTradeAmounts(TradeType.BITEX, false, symbol)
                .compose(RxTransformers.applySchedulers(null))
                .subscribe(Actions.empty(), ErrorLogAction.getInstance());
    }

}
