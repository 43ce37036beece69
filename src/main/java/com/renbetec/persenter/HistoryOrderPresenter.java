package com.renbetec.persenter;

import android.support.annotation.Keep;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.refresh.PullRefreshPresenter;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.bean.TradeType;

import in.srain.cube.views.ptr.b_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents the order history list. attachView registers for EventBus and builds a pull-refresh
 * pager with page size 10, fed by HistoryOrderDataSource. That data source reads tradeType and
 * reads and writes pageNumber. The list loads on becoming visible with loadDataNow true, but only
 * for a logged-in account, after tradeType is read from the fragment arguments. Exchange-selection
 * events reload the list while it is visible.
 */
public class HistoryOrderPresenter extends BasePresenter<HistoryOrderPresenter.HistoryOrderView> {
    TradeType tradeType;

    private PullRefreshPresenter<TradeOrderHistory> listPager;
    int pageNumber = 0;

    private PullRefreshPresenter.DataSource<TradeOrderHistory> pagingCallback = new HistoryOrderDataSource(this);

    @Override
    public void attachView(BaseCoreActivity activity, HistoryOrderView args) {
        super.attachView(activity, args);
        EventBus.getDefault().register(this);
        listPager = new PullRefreshPresenter.Builder<TradeOrderHistory>()
                .setLoadMoreEnabled(true)
                .setRefreshEnabled(true)
                .setPageSize(10)
                .setHost(args)
                .setRefreshHandler(getUi().getRefreshHandler())
                .setDataSource(pagingCallback)
                .build();
    }

    @Override
    public void onVisibleChanged(boolean loadDataNow) {
        super.onVisibleChanged(loadDataNow);
        if (loadDataNow) {
            // When logged out, neither tradeType nor the list is updated.
            if (AccountHelper.getInstance().isLogin()) {
                tradeType = TradeType.valueOf(getFragment().getArguments().getString("key_trade_type", TradeType.BITEX.name()));
                listPager.reload();
            }
        }
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the Android main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEvent(ExchangeSelectedEvent event) {
        if (getUi().isVisibleToUser()) {
            listPager.reload();
        }
    }

    /**
     * Implemented by the history list view, which supplies the refresh handler passed to the
     * pager.
     */
    public interface HistoryOrderView extends PullRefreshPresenter.RefreshView {
        b_2 getRefreshHandler();
    }
}
