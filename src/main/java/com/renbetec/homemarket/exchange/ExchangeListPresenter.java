/*
 * Loads the exchange codes, reduces them to one comma-separated string of distinct codes, then
 * polls quote data for those codes at a fixed interval and shows it in a RecyclerView. attachView
 * reads the symbol ids from the host fragment's arguments and builds the item holder and adapter.
 * setAutoRefresh(true) or reload starts fetchCodes, whose result flows through processCodes and
 * onSymbolsChanged into pollSymbols. Subclasses supply the code transformer, the row mapping and
 * the item holder. The current poll and codes load are kept as state, so a new poll or a disable
 * stops the old one first.
 */
package com.renbetec.homemarket.exchange;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.homemarket.bean.MarketRow;
import com.renbetec.homemarket.holder.ItemHolder;
import com.renbetec.index.api.IndexApi;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.network.rx.BaseSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public abstract class ExchangeListPresenter extends BasePresenter<ExchangeListPresenter.ExchangeListView> {
    /**
     * Symbol ids read from the fragment arguments. They stay null when the arguments lack the key.
     */
    private String[] symbolIds;
    private ListAdapter<MarketRow> adapter;
    private ItemHolder dataSource;
    /**
     * The running quote poll. It is kept so the next pollSymbols call, or setAutoRefresh(false),
     * can stop it.
     */
    private Subscriber<List<? extends MarketRow>> pollSubscriber;
    /**
     * The latest codes load, kept only so setAutoRefresh(false) can cancel it.
     */
    private Subscription codesSubscription;

    public String[] getSymbolIds() {
        return this.symbolIds;
    }

    public interface ExchangeListView extends BaseView {
        void showEmpty2();

        void showEmpty();

        void hideLoading();

        RecyclerView getRecyclerView();
    }

    @Override
    public void attachView(BaseCoreActivity ctx, ExchangeListView view) {
        super.attachView(ctx, view);
        Bundle bundle = this.getHostFragment().getArguments();
        // With no arguments, or without the symbol-id key, nothing is set up: symbolIds,
        // dataSource and adapter stay null.
        if (bundle == null || !bundle.containsKey("config_home_symbolid")) {
            return;
        }
        this.symbolIds = bundle.getStringArray("config_home_symbolid");
        this.dataSource = this.createAdapter();
        // The adapter is built on the holder's item list, so the holder has to be created first.
        this.adapter = new ListAdapter<MarketRow>(this.dataSource.getItems());
        this.getPresenterView().getRecyclerView().setAdapter(this.adapter);
        // The layout is not reversed.
        this.getPresenterView().getRecyclerView().setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    public void setAutoRefresh(boolean enable) {
        // Enabling starts a fresh codes load. Disabling stops the quote poll and any codes load
        // already in flight.
        if (enable) {
            this.refreshCodes();
        } else {
            if (this.codesSubscription != null) {
                this.codesSubscription.unsubscribe();
            }
            if (this.pollSubscriber != null) {
                this.pollSubscriber.unsubscribe();
            }
        }
    }

    private void refreshCodes() {
        this.fetchCodes();
    }

    private void fetchCodes() {
        this.codesSubscription = ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage()).compose(RxTransformers.bindView(this.getPresenterView()))
                .subscribe(ActionSubscriber.create(EmptyCheckAction.create(this), CodesLoadedAction.create(this), ApiErrorAction.create(this), ErrorAction.create(this), null));
    }

    /**
     * Shows the second empty view only when the holder has no items, whether null or of size zero.
     * A list already shown from an earlier poll leaves the view as it is.
     */
    void checkEmpty() {
        if (this.dataSource.getItems() == null || this.dataSource.getItems().size() == 0) {
            this.getPresenterView().showEmpty2();
        }
    }

    /**
     * Unchecked cast of the raw list that CodesLoadedAction passes in.
     */
    void handleCodes(List exchangeCodesList) {
        this.processCodes((List<ExchangeCodes>)exchangeCodesList);
    }

    void showApiError(APIStatusErrorException e) {
        this.getPresenterView().showEmpty();
    }

    void showError(Throwable e) {
        this.getPresenterView().showEmpty();
    }

    /**
     * Wraps the list as a single emission and narrows it with the subclass transformer. It then
     * reduces the list to one comma-separated string of distinct codes and hands that string to
     * onSymbolsChanged. A failure anywhere in this chain shows the empty view through
     * handleApiError or handleError.
     */
    public void processCodes(List<ExchangeCodes> exchangeCodesList) {
        Observable.just(exchangeCodesList).compose(this.getCodesTransformer()).compose(this.codesToString())
                .subscribe(ActionSubscriber.create(SymbolChangeAction.create(this), ApiStatusHandlerAction.create(this), ThrowableHandlerAction.create(this)));
    }

    /**
     * Subclass hook applied to the loaded code list before it is turned into the code string.
     */
    protected abstract Observable.Transformer<List<ExchangeCodes>, List<ExchangeCodes>> getCodesTransformer();

    void onSymbolsChanged(String symbols) {
        this.pollSymbols(symbols);
    }

    void handleApiError(APIStatusErrorException e) {
        this.getPresenterView().showEmpty();
    }

    void handleError(Throwable e) {
        this.getPresenterView().showEmpty();
    }

    private Observable.Transformer<List<ExchangeCodes>, String> codesToString() {
        return CodeNamesTransformer.getInstance();
    }

    /**
     * In RxJava an unsubscribed Subscriber stays unsubscribed. So the old poll is stopped, and
     * each poll gets a new subscriber from createPollSubscriber.
     */
    protected void pollSymbols(String codes) {
        if (this.pollSubscriber != null) {
            this.pollSubscriber.unsubscribe();
        }
        this.pollSubscriber = this.createPollSubscriber();
        // The parameters are built once per call and reused by every tick, so the codes string
        // stays fixed until pollSymbols runs again.
        Map<String, Object> params = RequestBuilder.newBuilder().addParam("currency2", "both").addParam("codes", codes).addParam("userAgent", "M:quoteapp:phone:android").addParam("version", String.valueOf(231)).addParam("deviceId", DeviceInfo.getDeviceId()).addParam("lang", ToastUtils.getLanguage()).build();
        // Requests the quotes of the given codes at once and then at a fixed interval
        Observable.interval(0L, ExchangeCodesManager.timeoutMillis, TimeUnit.MILLISECONDS)
                .flatMap(MapKeyFilter.create(params))
                .compose(RetrofitFactory.intStatusTransformer())
                .filter(NonEmptyResponseFilter.getInstance())
                .map(ResponseListFunc.getInstance())
                .compose(this.getItemsTransformer())
                .compose(RxTransformers.bindView(this.getPresenterView()))
                .subscribe(this.pollSubscriber);
    }

    /**
     * Issues one exchange-list request with the given params. The tick value is not read, so every
     * tick sends the same request.
     */
    static Observable filterByMapKey(Map params, Long tick) {
        return RetrofitFactory.createOld(IndexApi.class).getExchangeList(ApiUrls.MARKET_EXCHANGE_LIST, params);
    }

    /**
     * Subclass hook that maps each polled Exchange list to the rows shown in the list.
     */
    protected abstract Observable.Transformer<List<Exchange>, List<? extends MarketRow>> getItemsTransformer();

    /**
     * Called once in attachView. The holder's items back the adapter, and each poll result
     * replaces them.
     */
    protected abstract ItemHolder createAdapter();

    /**
     * onNext replaces the holder's items with each new list, hides the loading view and refreshes
     * the adapter. The lifecycle callbacks log a line and defer to BaseSubscriber.
     */
    protected Subscriber<List<? extends MarketRow>> createPollSubscriber() {
        return new BaseSubscriber() {
            @Override
            public void onNext(Object listObj) {
                updateList((List) listObj);
            }

            public void updateList(List<? extends MarketRow> list) {
                // The base class sees each list before the holder is updated.
                super.onNext(list);
                ExchangeListPresenter.this.getPresenterView().hideLoading();
                ExchangeListPresenter.this.dataSource.setItems(list);
                ExchangeListPresenter.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                super.onStart();
                AppLogger.log("start enter");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                AppLogger.log("after enter");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.log("error enter");
            }
        };
    }

    /**
     * Starts a new codes load without stopping the current poll. The old poll is stopped in
     * pollSymbols once the new code string arrives there.
     */
    public void reload() {
        this.refreshCodes();
    }
}
