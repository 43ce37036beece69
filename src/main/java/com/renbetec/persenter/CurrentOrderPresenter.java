/*
 * Presents the list of current (open) orders and cancels orders from it. attachView registers for
 * EventBus and builds a PullRefreshPresenter fed by CurrentOrderDataSource. That data source reads
 * and writes this presenter's package-private tradeType and pageNumber. tradeType stays null until
 * the first onVisibleChanged with loadDataNow true. Cancel clicks arrive directly or through
 * DelegateListenerAdapter, and CancelOrderSubscriber handles the outcome. Exchange-selection
 * events reload the list only while the view is visible.
 */
package com.renbetec.persenter;

import android.support.annotation.Keep;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.order.api.OrderApi;
import com.renbetec.refresh.PullRefreshPresenter;
import com.renbetec.trade.adapter.DelegateOrderBinder;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import in.srain.cube.views.ptr.b_2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * 委托——普通委托presenter
 */

public class CurrentOrderPresenter extends BasePresenter<CurrentOrderPresenter.CurrentOrderView>
        implements DelegateOrderBinder.DelegateOrderListener {

    TradeType tradeType;

    PullRefreshPresenter<DelegateOrderEntity> listPager;
    /**
     * Page index sent to the order cache. The data source and CancelOrderSubscriber both write it:
     * 1 before the first page, 2 after it, then +1 per further page.
     */
    int pageNumber = 0;


    /**
     * Created during field initialization with this, before attachView has run.
     */
    private PullRefreshPresenter.DataSource<DelegateOrderEntity> pagingCallback = new CurrentOrderDataSource(this);

    /**
     * Handed to every loaded entry, so a click on an entry routes back to cancelOrderInternal.
     */
    DelegateOrderBinder.DelegateOrderListener delegateListener = DelegateListenerAdapter.create(this);

    @Override
    public void attachView(BaseCoreActivity activity, CurrentOrderView args) {
        super.attachView(activity, args);
        EventBus.getDefault().register(this);
        // Page size 10 matches the take(10) in the data source. A new pager is built on every
        // attach.
        listPager = new PullRefreshPresenter.Builder<DelegateOrderEntity>()
                .setLoadMoreEnabled(true)
                .setRefreshEnabled(true)
                .setPageSize(10)
                .setHost(args)
                .setRefreshHandler(getUi().getRefreshHandler())
                .setDataSource(pagingCallback)
                .build();
    }

    public String getSymbol() {
        return TradeSettingsStore.getInstance().getSymbol(tradeType);
    }

    public void cancelOrder(final DelegateOrderEntity order) {
        // When offline, a toast is shown and no request is sent.
        if (!NetworkStatus.isConnected(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.xf);
            return;
        }

        // BTC/LTC pairs cancel through the form-encoded endpoint on the old Retrofit instance. Any
        // other symbol uses the path-based cancel for the current trade type.
        if (SymbolUtils.isBtcLtcPair(getSymbol())) {
            long created = ToastUtils.currentTime();
            ExchangeCodes exchangeCodes = ExchangeCodesManager.getInstance().findByCode(getSymbol());
            // If the symbol has no exchange code entry, coin type and market are sent as empty
            // strings.
            String coinTypeBase = exchangeCodes != null ? String.valueOf(exchangeCodes.getCoinType()) : "";
            String marketBase = exchangeCodes != null ? exchangeCodes.getCurrency() : "";
            // created is the current time from ToastUtils.currentTime. version is sent as the
            // string "231".
            Map<String, Object> map = RequestBuilder.create().put("token", AccountHelper.getInstance().getToken()).put("coin_type", coinTypeBase).put("id", order.getId()).put("created", created).put("market", marketBase).put("M:exampleapp:phone:android", "M:exampleapp:phone:android").put("version", String.valueOf(231)).put("deviceId", DeviceInfo.getDeviceId()).put("lang", ToastUtils.getLang(HuobiApplication.getInstance())).build();
            RetrofitFactory.createOld(OrderApi.class).cancelOpenOrders(ApiUrls.CANCEL_ORDER_URL, map).compose(RetrofitFactory.intStatusTransformer()).compose(RxTransformers.bindToView(getUi())).subscribe(createCancelSubscriber());
        } else {
            // A successful response is delayed by one second before the transformer and subscriber
            // see it.
            RetrofitFactory.create(tradeType, OrderApi.class).cancelOrder(order.getId()).delay(1, TimeUnit.SECONDS).compose(RetrofitFactory.stringStatusTransformer()).compose(RxTransformers.bindToView(getUi())).subscribe(createCancelSubscriber());
        }
    }

    public Subscriber createCancelSubscriber() {
        return new CancelOrderSubscriber(this, getUi());
    }

    /**
     * Package-private entry point used by DelegateListenerAdapter. It does the same as
     * onDelegateClick.
     */
    void cancelOrderInternal(DelegateOrderEntity delegate) {
        cancelOrder(delegate);
    }

    @Override
    public void detach() {
        // Unregisters before the base detach, the reverse of the order used in attachView.
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Subscribe
    @Keep
    public void onEvent(ExchangeSelectedEvent event) {
        // A hidden fragment does not reload here. It reloads on its next visibility change with
        // loadDataNow true.
        if (getUi().isVisibleToUser()) {
            listPager.reload();
        }
    }


    @Override
    public void onVisibleChanged(boolean loadDataNow) {
        super.onVisibleChanged(loadDataNow);
        if (loadDataNow) {
            // The trade type is re-read from the fragment arguments on each load, defaulting to
            // BITEX. valueOf throws IllegalArgumentException for an unknown name.
            tradeType = TradeType.valueOf(getFragment().getArguments().getString("key_trade_type", TradeType.BITEX.name()));
            listPager.reload();
        }
    }


    @Override
    public void onDelegateClick(final DelegateOrderEntity delegate) {
        cancelOrder(delegate);
    }


    /**
     * Implemented by the order list view, which supplies the refresh handler passed to the pager.
     */
    public interface CurrentOrderView extends PullRefreshPresenter.RefreshView {
        b_2 getRefreshHandler();
    }

}
