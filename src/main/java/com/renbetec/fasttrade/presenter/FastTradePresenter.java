/*
 * Runs the buy and sell trade pages. attachView creates the two fragments and hands them to the
 * view through a pager adapter, builds the exchange list and restores the stored symbol, then
 * starts an asset load before registering on the bus. Asset loads go from AssetManager through
 * onAssetsLoaded or the two error handlers to the view. While the page is resumed and
 * runIfLoggedIn allows it, refreshTask fetches prices into the shared cache and writes the current
 * symbol's price into each fragment's arguments under "price". Bus events reload assets, close the
 * activity on a token error, or show an exchange chosen elsewhere.
 */
package com.renbetec.fasttrade.presenter;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renbetec.adapter.TradePagerAdapter;
import com.renbetec.app.BaseView;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.callback.ViewCallbacks;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.fasttrade.BuyFragment;
import com.renbetec.fasttrade.SellFragment;
import com.renbetec.fasttrade.ui.BaseTradeFragment;
import com.renbetec.homemarket.bean.ExchangeResponse;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.lifecycle.ForegroundMonitor;
import com.renbetec.network.ApiParams;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.subscriber.SubscriberFactory;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAssetEvent;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SoftInputUtils;
import com.renbetec.utils.SymbolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Coordinates the buy and sell pages. It keeps the selected symbol, a cache of the last fetched
 * prices and the selectable exchange list. It is attached once per activity and registered on
 * EventBus from attachView until detach.
 */
public class FastTradePresenter extends BasePresenter<FastTradePresenter.FastTradeView> {
    /**
     * Buy is added first and Sell second, so pager position 0 is buy and 1 is sell; the activity
     * relies on that order when it checks getCurrentItem().
     */
    private List<BaseTradeFragment> fragments = new ArrayList<>();
    private TradePagerAdapter pagerAdapter;

    /**
     * Maps an exchange code to its price string as returned by the server. fetchExchangePrices
     * writes it and getPrice reads the entry for symbolCode; entries are overwritten per code and
     * never removed.
     */
    private Map<String, String> prices = new HashMap<>();

    private List<ExchangeCodes> exchangeCodes = new ArrayList<>();

    /**
     * Null until initExchangeCodes runs in attachView; loadAssets, getPrice and the activity all
     * read it, and setSymbolCode changes it without saving it.
     */
    private String symbolCode;
    /**
     * Held as one instance so the object onPause cancels is the same one onResume scheduled.
     */
    private Runnable refreshTask = this::refreshPrices;

    @Override
    public void attachView(BaseCoreActivity activity, FastTradeView view) {
        super.attachView(activity, view);

        fragments.add((BaseTradeFragment) getActivity().createFragment(BuyFragment.class.getName(), new Bundle(), BuyFragment.class.getName()));
        fragments.add((BaseTradeFragment) getActivity().createFragment(SellFragment.class.getName(), new Bundle(), SellFragment.class.getName()));
        pagerAdapter = new TradePagerAdapter(getActivity().getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        getView().setPagerAdapter(pagerAdapter);
        // Must run before showSymbolCode and getUserAssert, because it is what assigns symbolCode.
        initExchangeCodes();

        getView().showSymbolCode(symbolCode);
        // The event argument is ignored, so null is fine here; this simply starts
        // loadAssets(false).
        getUserAssert(null);

        // Registration comes last, after the initial asset load has started. detach must
        // unregister, or the bus keeps a reference to this presenter after the activity is gone.
        EventBus.getDefault().register(this);
    }

    public List<BaseTradeFragment> getFragments() {
        return fragments;
    }

    private void initExchangeCodes() {
        // Each code in the array becomes an entry whose name is a format string filled with the
        // value SymbolUtils derives from that code.
        String[] tradeCodes = getResources().getStringArray(R.array.a5);
        for (String code : tradeCodes) {
            ExchangeCodes codes = new ExchangeCodes();
            String coin = SymbolUtils.getSymbolSuffix(SymbolUtils.extractCoinPrefix(code));
            codes.setName(String.format(getString(R.string.i9), coin));
            codes.setCode(code);
            exchangeCodes.add(codes);
        }

        // A stored BTC/LTC USD pair is replaced by the first list entry and saved back, so later
        // reads of the store get the replacement; this branch needs the array to be non-empty.
        symbolCode = TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX);
        if (SymbolUtils.isBtcLtcUsdPair(symbolCode)){
            getView().showExchange(exchangeCodes.get(0));
            symbolCode = exchangeCodes.get(0).getCode();
            TradeSettingsStore.getInstance().saveSymbol(TradeType.BITEX, symbolCode);
        }

        // Shows the first entry whose code matches; if none matches, no exchange title is set.
        for (ExchangeCodes item : exchangeCodes) {
            if (item.getCode().equals(symbolCode)){
                getView().showExchange(item);
                break;
            }
        }
    }

    @Subscribe
    @Keep
    public void getUserAssert(UserAssetEvent event) {
        loadAssets(false);
    }

    /**
     * The raw result is cast to Map and passed through unchanged; showLoading is only forwarded to
     * AssetManager.
     */
    public void loadAssets(boolean showLoading) {
        AssetManager.getInstance().observeTradeAmounts(TradeType.BITEX, showLoading, symbolCode)
                .compose(RxTransformers.bindToView(getView()))
                .subscribe(SubscriberFactory.create(getView(), result -> {
                            onAssetsLoaded((Map) result);
                        }
                        , this::onApiError,
                        this::onThrowableError));
    }

    void onAssetsLoaded(Map assets) {
        getView().showAssets(symbolCode, assets);
    }

    /**
     * Both failure paths end in the same view state, so callers cannot tell an API status error
     * from any other throwable.
     */
    void onApiError(APIStatusErrorException e) {
        getView().showLoadError();
    }

    void onThrowableError(Throwable e) {
        getView().showLoadError();
    }

    public List<ExchangeCodes> getExchangeCodes() {
        return exchangeCodes;
    }

    @Override
    public void detach() {
        // Unregistering pairs with the register call at the end of attachView and happens before
        // the base detach.
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    public String getSymbolCode() {
        return symbolCode;
    }

    /**
     * Only the in-memory field changes; the activity saves the choice to TradeSettingsStore itself
     * in showSelectedExchange.
     */
    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is scheduled only when runIfLoggedIn returns true; finishActivity is handed
        // to it as its callback.
        if (ForegroundMonitor.getInstance().runIfLoggedIn(getActivity(), this::finishActivity)) {
            // 页面可见时定时刷新价格
            TaskScheduler.getInstance().schedule(refreshTask, ExchangeCodesManager.timeoutMillis);
        }
    }

    void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        // Cancelled before the base pause, so no further price refresh is started while the page
        // is not visible.
        TaskScheduler.getInstance().cancel(refreshTask);
        super.onPause();
    }

    void refreshPrices() {
        fetchExchangePrices();
    }

    private void fetchExchangePrices() {
        // The currency and the four requested codes are fixed; lang is zh_CN when getLocaleType
        // returns 1 and en_US for any other value.
        PostParams params = ApiParams.getInstance()
                .post(ApiUrls.EXCHANGE_PRICES_URL)
                .add("currency2", "cny")
                .add("codes", "btccny,ltccny,ethcny,etccny")
                .add("userAgent", "M:huobiapp:phone:android")
                .add("version", 231)
                .add("deviceId", DeviceInfo.getDeviceId())
                .add("lang", ExchangeCodesManager.getLocaleType(getActivity()) == 1
                        ? "zh_CN" : "en_US")
                .build();

        NetworkClient.getInstance().request(params, ExchangeResponse.class, ViewCallbacks.wrap(getView(), new ResponseCallback<ExchangeResponse>() {

            @Override
            public void onSuccess(@NonNull ExchangeResponse exchangeResponse) {
                super.onSuccess(exchangeResponse);
                // A null list leaves both the cache and the fragment arguments untouched.
                if (exchangeResponse.getList() != null) {
                    for (Exchange exchange : exchangeResponse.getList()) {
                        prices.put(exchange.getCode(), exchange.getCprice());
                    }
                    // Every fragment gets getPrice() for the current symbolCode, not the price of
                    // each entry just received.
                    for (BaseTradeFragment fragment : fragments) {
                        fragment.getArguments().putDouble("price", getPrice());
                    }
                }
            }
        }));
    }

    /**
     * For example, prices {"btccny":"123.45"} and symbolCode "btccny" give 123.45; a missing or
     * empty entry gives 0; a non-numeric string makes parseDouble throw NumberFormatException.
     */
    public double getPrice() {
        return TextUtils.isEmpty(prices.get(symbolCode)) ? 0 : Double.parseDouble(prices.get(symbolCode));
    }

    /**
     * MAIN mode so hiding the keyboard and finishing run on the UI thread whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(TokenErrorEvent event) {
        SoftInputUtils.hideKeyboard(getActivity());
        getActivity().finish();
    }

    /**
     * Default posting thread; an unknown code is ignored, and only the first matching entry is
     * shown.
     */
    @Subscribe
    @Keep
    public void onEvent(ExchangeSelectedEvent event) {
        for (ExchangeCodes item : exchangeCodes) {
            if (item.getCode().equals(event.getCode())) {
                getView().showSelectedExchange(item);
                return;
            }
        }
    }

    public interface FastTradeView extends BaseView {
        void showExchange(ExchangeCodes codes);

        void showSymbolCode(String symbolCode);

        void showAssets(String symbolCode, Map<String, String> assets);

        void showSelectedExchange(ExchangeCodes codes);

        void setPagerAdapter(TradePagerAdapter pagerAdapter);

        void showLoadError();
    }

}
