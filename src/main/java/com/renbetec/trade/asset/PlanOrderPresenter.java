/*
 * Drives the current-order list of a spot trading screen: it owns an item list given to a
 * ListAdapter, rebuilds it from plan orders fetched over HTTP or from delegate orders read through
 * DelegateOrderCache, and cancels either kind on request. Each rebuild passes through hasValidData
 * first, so a logged-out user sees only the login prompt and a null or empty result shows a header
 * plus an empty row. pageState, set through setState, decides whose results are applied:
 * plan-order callbacks act only when it is 2, and delegate lists only when it is 0 or 1. The small
 * Rx helper classes in this package forward stream events back into its package-private methods,
 * and the view is held weakly.
 */
package com.renbetec.trade.asset;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.order.api.OrderApi;
import com.renbetec.trade.adapter.DelegateOrderBinder;
import com.renbetec.trade.adapter.PlanOrderAdapter;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.trade.bean.EmptyItemBean;
import com.renbetec.trade.bean.LoginPromptItemBean;
import com.renbetec.trade.bean.OrderEvent;
import com.renbetec.trade.bean.PlanCancelResponse;
import com.renbetec.trade.bean.PlanOrderResponse;
import com.renbetec.trade.bean.SpacerItemBean;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.presenter.TradeSpotPresenter;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.renbetec.baselib.network.callback.CallbackWrapper;
import com.renbetec.baselib.network.NetworkClient;

/**
 * 当前委托订单列表presenter
 */
public class PlanOrderPresenter implements PlanOrderAdapter.OnCancelClickListener, DelegateOrderBinder.DelegateOrderListener {

    /**
     * Row objects shared by every rebuild: headerItem leads any logged-in list and is followed by
     * orders or by emptyItem, while loginHintItem replaces all rows when logged out.
     */
    private SpacerItemBean headerItem;
    private EmptyItemBean emptyItem;
    private LoginPromptItemBean loginHintItem;
    /**
     * Weak, so this presenter does not keep the view alive; getPresenter returns null once the
     * view has been collected.
     */
    private WeakReference<TradeSpotPresenter.TradeSpotView> presenterRef;
    /**
     * Passed to DelegateOrderCache.loadOrders and TradeSettingsStore.getSymbol and used to build
     * the non-legacy cancel API; replaced through setTradeType.
     */
    private TradeType tradeType;
    private ListAdapter<ItemModel> adapter;
    /**
     * The list handed to the adapter; every rebuild mutates it in place and then calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private List<ItemModel> items;
    /**
     * 0 or 1 lets delegate-order results through (isPlanOrderMode) and 2 lets plan-order callbacks
     * act (isHistoryMode); as an int field it starts at 0, so a new presenter accepts delegate
     * lists until setState changes it.
     */
    private int pageState;

    public PlanOrderPresenter(TradeSpotPresenter.TradeSpotView presenter, TradeType tradeType) {
        this.headerItem = new SpacerItemBean();
        this.emptyItem = new EmptyItemBean();
        this.loginHintItem = new LoginPromptItemBean();
        this.presenterRef = new WeakReference<>(presenter);
        this.tradeType = tradeType;
        items = new ArrayList<>();
        adapter = new ListAdapter<>(items, 5);
    }

    private TradeSpotPresenter.TradeSpotView getPresenter() {
        return presenterRef.get();
    }

    public ListAdapter<ItemModel> getAdapter() {
        return adapter;
    }

    /**
     * Only records the mode and reloads nothing; callbacks of a request already in flight test the
     * new value when they arrive.
     */
    public void setState(int pageState) {
        this.pageState = pageState;
    }

    /**
     * Replaces all rows with headerItem followed by the given plan orders, after setting this
     * presenter as each order's delegate; on invalid input hasValidData has already drawn the
     * login or empty rows.
     */
    public void setPlanOrders(List<? extends PlanOrderEntity> data) {
        if (!hasValidData(data)) {
            return;
        }
        items.clear();
        for (PlanOrderEntity item : data) {
            item.setDelegate(this);
        }
        items.add(headerItem);
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void showLoginHint() {
        items.clear();
        items.add(loginHintItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Logged out falls back to the login prompt; otherwise the list becomes exactly two rows, the
     * header and the empty row, e.g. after a null or empty response list.
     */
    public void showEmptyState() {
        if (!AccountHelper.getInstance().isLogin()) {
            showLoginHint();
            return;
        }

        items.clear();
        items.add(headerItem);
        items.add(emptyItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否是登录的状态或数据判空
     * @param data 数据
     * @return boolean 结果
     */
    private boolean hasValidData(List<? extends ItemModel> data) {
        // Login is checked before data, so a logged-out user gets the prompt even for a non-empty
        // list; false tells callers the rows are already drawn and they must not touch items.
        if (!AccountHelper.getInstance().isLogin()) {
            showLoginHint();
            return false;
        }
        if (data == null || data.isEmpty()) {
            showEmptyState();
            return false;
        }
        return true;
    }

    /**
     * Posts a paged plan-order query where base_id is the starting id and page_size the count;
     * e.g. loadDelegateOrders with state 2 calls this with states "0", baseId 0 and count 5.
     * Without a connection it only toasts and sends nothing.
     */
    public void loadPlanOrders(String symbol, String states, int baseId, int count) {
        if(!NetworkStatus.isConnected(HuobiApplication.getContext())) {
            ToastUtils.show(HuobiApplication.getContext(), R.string.xf);
            return;
        }
        // This local String shadows the tradeType field within the method; an unknown symbol is
        // sent as an empty string rather than stopping the request.
        String tradeType = "";
        ExchangeCodes exchangeCodes = ExchangeCodesManager.getInstance().findByCode(symbol);
        if (null != exchangeCodes) {
            tradeType = String.valueOf(exchangeCodes.getCode());
        }
        PostParams.Builder planOrdersReq = HttpRequestBuilder.getInstance()
                .url(ApiUrls.PLAN_ORDER_LIST)//接口模块
                .add("ip", "127.0.0.1")//ip地址
                .add("lang", ToastUtils.getLang(HuobiApplication.getContext()))//语言
                .add("version", 231)//支持的客户端版本
                .add("user_agent", "M:sampleapp:phone:android")
                .add("token", AccountHelper.getInstance().getToken())//用户token
                .add("symbol", tradeType)//交易对类型
                .add("base_id", baseId)//查询起始id
                .add("direction", "2")//查询方向
                .add("page_size", count)//从base_id开始的分页条数
                .add("device_id", DeviceInfo.getDeviceId());//手机唯一ID
        // status is optional: a null or empty states leaves the field out instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(states)) {
            planOrdersReq.add("status", states);//条件单状态类型
        }

        PostParams planOrderParams = planOrdersReq.build();
        // Each callback tests isHistoryMode when it runs, so a response arriving after setState
        // moved pageState away from 2 leaves the rows and panel untouched.
        NetworkClient.getInstance().request(planOrderParams, PlanOrderResponse.class, CallbackWrapper.wrap(
                getPresenter(),
                new ResponseCallback<PlanOrderResponse>() {
                    @Override
                    public void onSuccess(@NonNull PlanOrderResponse result) {
                        super.onSuccess(result);
                        if (isHistoryMode()) {
                            // A null list keeps the current rows; an empty list reaches
                            // setPlanOrders and becomes the empty state.
                            if(null != result.getList()){
                                setPlanOrders(result.getList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@Nullable PlanOrderResponse result) {
                        super.onFailure(result);
                        if (isHistoryMode()) {
                            // Both branches show the empty state and differ only in the toast: a
                            // fixed string resource with no response body, otherwise the server's
                            // message.
                            if(null == result){
                                showEmptyState();
                                ToastUtils.show(HuobiApplication.getContext(), R.string.xs);
                            }else{
                                showEmptyState();
                                ToastUtils.show(HuobiApplication.getContext(), result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isHistoryMode()) {
                            getPresenter().resetPanel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isHistoryMode()) {
                            showEmptyState();
                            ToastUtils.show(HuobiApplication.getContext(), R.string.xs);
                        }
                    }
                }
        ));
    }

    /**
     * Same shape as setPlanOrders, but each order is also stamped with the symbol
     * TradeSettingsStore holds for the current tradeType, replacing the one it carried; that
     * symbol later picks the cancel path in onDelegateClick.
     */
    private void applyDelegateOrders(List<? extends DelegateOrderEntity> data) {
        if (!hasValidData(data)) {
            return;
        }
        items.clear();
        for (DelegateOrderEntity orderEntity : data) {
            orderEntity.setSymbol(TradeSettingsStore.getInstance().getSymbol(tradeType));
            orderEntity.setDelegate(this);
        }
        items.add(headerItem);
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * A pageState outside 0, 1 and 2 satisfies neither mode, so neither loader's results would be
     * applied.
     */
    private boolean isPlanOrderMode() {
        return pageState == 0 || pageState == 1;
    }

    private boolean isHistoryMode() {
        return pageState == 2;
    }
    /**
     * state picks the source: 2 fetches the first five plan orders with status "0" through
     * loadPlanOrders, and any other value reads delegate orders from DelegateOrderCache, passing
     * refresh through.
     */
    public void loadDelegateOrders(String symbol, boolean refresh, int state) {
        if (!AccountHelper.getInstance().isLogin()) {
            showLoginHint();
            return;
        }
        if (state == 2) {
            loadPlanOrders(symbol,"0",0,5);
        } else {
            // The chain binds to the view's lifecycle, drops null lists, drops every list unless
            // pageState is 0 or 1, flattens to single orders, keeps the first five overall and
            // regathers them into one list; if the source completes with nothing passing, toList
            // emits an empty list, which applyDelegateOrders turns into the empty state.
            DelegateOrderCache.getInstance().loadOrders(tradeType, symbol, "", 1, refresh)
                    .compose(RxTransformers.bindView(getPresenter()))
                    .filter(NotNullFilter.getInstance())
                    .filter(StateFilter.create(this))
                    .flatMap(FlattenListFunc.getInstance())
                    .take(5)
                    .toList()
                    .subscribe(ActionSubscriber.create(null, DelegateListAction.create(this), ApiErrorAction.create(this), NetworkErrorAction.create(this), RefreshAction.create(this)));

        }
    }

    /**
     * Ignores data and reports only isPlanOrderMode; StateFilter calls it to gate each list.
     */
    Boolean checkPlanMode(List<DelegateOrderEntity> data) {
        return isPlanOrderMode();
    }

    void onDelegateOrdersLoaded(List<DelegateOrderEntity> data) {
        applyDelegateOrders(data);
    }

    /**
     * Toasts the server's message and then redraws the empty or login rows in place of the
     * previous orders.
     */
    void showApiError(APIStatusErrorException error) {
        ToastUtils.show(HuobiApplication.getContext(), error.getErrMsg());
        showEmptyState();
    }

    void showNetworkError(Throwable throwable) {
        ToastUtils.show(HuobiApplication.getContext(), R.string.xq);
        showEmptyState();
    }

    /**
     * Reached through RefreshAction from the delegate-order subscription; unlike onFinish in
     * loadPlanOrders it resets the panel whatever pageState is.
     */
    void notifyRefresh() {
        getPresenter().resetPanel();
    }

    /**
     * Cancels one delegate order: the shared subscriber toasts success per item, uses a fixed
     * failure string when the API error has no message or any other error occurs, and posts
     * OrderEvent(0) from onFinish; the order's symbol then picks the request style.
     */
    @Override
    public void onDelegateClick(final DelegateOrderEntity order) {
        if(!NetworkStatus.isConnected(HuobiApplication.getContext())) {
            ToastUtils.show(HuobiApplication.getContext(), R.string.xf);
            return;
        }
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(getPresenter()) {

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                ToastUtils.show(HuobiApplication.getContext(), R.string.xn);
            }

            @Override
            public void handleApiError(APIStatusErrorException errorException) {
                // Only a non-empty message goes to the superclass; an empty one gets the fixed
                // failure string instead.
                if (TextUtils.isEmpty(errorException.getErrMsg())) {
                    ToastUtils.show(HuobiApplication.getContext(), R.string.xm);
                } else {
                    super.handleApiError(errorException);
                }
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                ToastUtils.show(HuobiApplication.getContext(), R.string.xm);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                EventBus.getDefault().post(new OrderEvent(0));
            }
        };

        // Pairs matched by SymbolUtils.isBtcLtcPair go through createOld with a form map and
        // intStatusTransformer; every other symbol goes through create with
        // stringStatusTransformer.
        if (SymbolUtils.isBtcLtcPair(order.getSymbol())) {
            // The created field carries this time in milliseconds as a decimal string.
            long time = ToastUtils.currentTimeMillis();
            // These locals shadow the tradeType field only inside this branch; if the symbol has
            // no exchange codes, coin_type and market are sent as empty strings.
            String tradeType = "";
            String unit = "";
            ExchangeCodes exchangeCodes = ExchangeCodesManager.getInstance().findByCode(order.getSymbol());
            if (null != exchangeCodes) {
                tradeType = String.valueOf(exchangeCodes.getCoinType());
                unit = exchangeCodes.getCurrency();
            }

            Map<String, Object> request = RequestBuilder.getInstance()
                    .add("token", AccountHelper.getInstance().getToken())
                    .add("coin_type", tradeType)
                    .add("id", order.getId())
                    .add("created", String.valueOf(time))
                    .add("market", unit)
                    .add("M:huobiapp:phone:android", "M:sampleapp:phone:android")
                    .add("version", String.valueOf(231))
                    .add("deviceId", DeviceInfo.getDeviceId())
                    .add("lang", ToastUtils.getLang(HuobiApplication.getContext()))
                    .build();
            RetrofitFactory.createOld(OrderApi.class).cancelOpenOrders(ApiUrls.ORDER_CANCEL, request)
                    .compose(RetrofitFactory.<Object>intStatusTransformer())
                    .compose(RxTransformers.<Object>bindView(getPresenter()))
                    .subscribe(subscriber);
        } else {
            // Here tradeType is the field, so setTradeType changes which API instance is built;
            // the one-second delay holds back the result before the status check and the success
            // toast.
            RetrofitFactory
                    .create(tradeType, OrderApi.class)
                    .cancelOrder(order.getId())//订单撤回后
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .compose(RetrofitFactory.<Long>stringStatusTransformer())
                    .compose(RxTransformers.<Long>bindView(getPresenter()))
                    .subscribe(subscriber);
        }
    }

    /**
     * Cancels one plan order by id; unlike loadPlanOrders these callbacks ignore pageState,
     * showing progress in onStart, hiding it in onFinish and posting OrderEvent(2) there.
     */
    @Override
    public void onCancel(PlanOrderEntity entity) {
        if(!NetworkStatus.isConnected(HuobiApplication.getContext())) {
            ToastUtils.show(HuobiApplication.getContext(), R.string.xf);
            return;
        }
        PostParams planCancelParms = HttpRequestBuilder.getInstance()
                .add("ip", "127.0.0.1")//ip地址
                .add("token", AccountHelper.getInstance().getToken())//用户token
                .add("id", entity.getId())//条件单id
                .add("user_agent", "M:sampleapp:phone:android")
                .add("version", 231)//支持的客户端版本
                .add("deviceId", DeviceInfo.getDeviceId())
                .add("lang", ToastUtils.getLang(HuobiApplication.getContext()))
                .url(ApiUrls.PLAN_ORDER_CANCEL)//接口模块
                .build();
        NetworkClient.getInstance().request(planCancelParms, PlanCancelResponse.class, CallbackWrapper.wrap(
                getPresenter(),
                new ResponseCallback<PlanCancelResponse>() {
                    @Override
                    public void onSuccess(PlanCancelResponse result) {
                        ToastUtils.show(HuobiApplication.getContext(), R.string.xn);
                    }

                    @Override
                    public void onFailure(@Nullable PlanCancelResponse result) {
                        super.onFailure(result);
                        // The server's message is preferred; a null response or an empty message
                        // falls back to the fixed failure string.
                        if(result == null || TextUtils.isEmpty(result.getMessage())){
                            ToastUtils.show(HuobiApplication.getContext(), R.string.xm);
                        }else{
                            ToastUtils.show(HuobiApplication.getContext(), result.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getPresenter().showProgress(null, null);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getPresenter().hideProgress();
                        EventBus.getDefault().post(new OrderEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show(HuobiApplication.getContext(), R.string.xm);
                    }
                }
        ));
    }

    /**
     * Affects only later calls, namely the cache query in loadDelegateOrders, the symbol stamped
     * in applyDelegateOrders and the non-legacy cancel API; rows already shown keep the symbol
     * they were stamped with.
     */
    public void setTradeType(TradeType newType) {
        this.tradeType = newType;
    }
}
