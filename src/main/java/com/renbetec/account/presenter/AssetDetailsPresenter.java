/*
 * Shows one account's asset breakdown for an asset type taken from the launching intent or set
 * later through setAssetsType. The type indexes the title array and maps to a fixed symbol.
 * loadTrades subscribes to AssetManager's summary for that symbol, and each emitted balance goes
 * to showTradeData, which refills the trade, frozen and loan row lists in place and notifies their
 * adapters. For symbols that SymbolUtils.isBtcLtcPair accepts, it also fetches blust info through
 * loadBlustInfo and caches it in blustInfo. The presenter stays registered on EventBus from
 * attachView to detach, and it finishes the activity on a token error or on resume when the user
 * is logged out.
 */
package com.renbetec.account.presenter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.renbetec.account.entity.AssetBalance;
import com.renbetec.account.entity.BlustInfo;
import com.renbetec.account.entity.BlustInfoResponse;
import com.renbetec.account.entity.TextPairEntity;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.AppView;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NetworkStatus;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class AssetDetailsPresenter extends BasePresenter<AssetDetailsPresenter.AssetDetailsView> {
    private String symbol;
    private int assetsType;
    private String[] typeNames;
    private String[] titles;
    /**
     * Group keys in refill order. Each key must match a key of AssetBalance.getCurrencyMap() for
     * its rows to appear.
     */
    private List<String> groupKeys = new ArrayList<>();
    /**
     * Maps each group key to the list its adapter was built on. showTradeData clears and refills
     * these same instances, so putting a new list here would leave the adapter showing the old
     * one.
     */
    private Map<String, List<TextPairEntity>> groupedItems = new ArrayMap<>();
    private ListAdapter<TextPairEntity> tradeAdapter;
    private ListAdapter<TextPairEntity> frozenAdapter;
    private ListAdapter<TextPairEntity> loanAdapter;
    /**
     * Cached after the first successful fetch and never reset here, so later balances reuse it
     * instead of requesting again, even for another symbol.
     */
    private BlustInfo blustInfo;
    /**
     * Current summary subscription, kept so loadTrades can cancel it before subscribing for a new
     * symbol.
     */
    private Subscription tradesSubscription;


    @Override
    public void attachView(BaseCoreActivity activity, AssetDetailsView activityView) {
        super.attachView(activity, activityView);

        //声明对象事件
        EventBus.getDefault().register(this);


        if (getActivity().getIntent() != null) {
            // Defaults to 0 when the extra is absent. The value indexes titles, so it must lie
            // inside that array.
            assetsType = getActivity().getIntent().getIntExtra("assets_type", 0);
        }
        typeNames = getResources().getStringArray(R.array.b);
        titles = getResources().getStringArray(R.array.a);
        getView().setTitle(titles[assetsType]);
        getView().onTypeSelected(assetsType);
        getView().updateTypeViews(assetsType);
        // Besides repeating the title and selection calls above, this picks the symbol and starts
        // the summary subscription.
        setAssetsType(assetsType);


        // Each group list is passed to its adapter by reference, which lets showTradeData update
        // the screen by changing the list itself.
        List<TextPairEntity> trade = new ArrayList<>();
        groupKeys.add("trade");
        groupedItems.put("trade", trade);
        tradeAdapter = new ListAdapter<>(trade);
        getView().setTradeAdapter(tradeAdapter);

        List<TextPairEntity> frozen = new ArrayList<>();
        groupedItems.put("frozen", frozen);
        groupKeys.add("frozen");
        frozenAdapter = new ListAdapter<>(frozen);
        getView().setFrozenAdapter(frozenAdapter);

        List<TextPairEntity> loan = new ArrayList<>();
        groupedItems.put("loan", loan);
        groupKeys.add("loan");
        loanAdapter = new ListAdapter<>(loan);
        getView().setLoanAdapter(loanAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen whenever it comes back to the foreground after the user has logged
        // out.
        if (!AccountHelper.getInstance().isLoggedIn()) {
            getActivity().finish();
        }
    }


    public void updateSymbol(int assetType) {
        // Any type outside 0 to 2 keeps this default symbol.
        symbol = "btccny";
        switch (assetType) {
            case 0:
                symbol = "btccny";
                break;
            case 1:
                symbol = "ethcny";
                break;
            case 2:
                symbol = "ltcbtc";

                break;
        }
        loadTrades(symbol);
    }

    /**
     * Margin symbols request the margin summary. The subscription is bound to the view's
     * lifecycle and replaces the one for the previous symbol, and top is handed on as the row
     * order.
     */
    public void loadTrades(String symbol) {
        final TradeType type = TradeType.from(symbol);
        // Row order used for every group, read from a string array resource on each load.
        final List<String> top = Arrays.asList(getResources().getStringArray(R.array.u));
        AssetManager manager = AssetManager.getInstance();
        // Cancelling first stops emissions for the previous symbol from refilling the lists after
        // the switch.
        if (tradesSubscription != null) {
            tradesSubscription.unsubscribe();
        }
        tradesSubscription = manager.observeAssetSummary(type, SymbolUtils.isBtcLtcPair(symbol), true)
                .compose(RxTransformers.bindToLifecycle(getView()))
                .subscribe(ActionSubscriber.create(balance -> showTradeData(type, symbol, top, balance)));
    }


    /**
     * Each group's rows are rebuilt from scratch for every balance. The list is cleared even when
     * the group is absent from the balance, so a missing group shows no rows. Amounts are
     * formatted with CoinPrecisionUtils, whose second argument is true for every currency except
     * the suffix that SymbolUtils extracts from the symbol.
     */
    void showTradeData(TradeType type, String symbol, List<String> order, AssetBalance balance) {
        getView().showAssetSummary(type, SymbolUtils.isBtcLtcPair(symbol), balance);
        for (String groupKey : groupKeys) {
            List<TextPairEntity> data = groupedItems.get(groupKey);
            data.clear();
            Map<String, String> value = balance.getCurrencyMap().get(groupKey);
            if (value != null) {
                for (Map.Entry<String, String> entry : value.entrySet()) {
                    // With the exchange-code filter on, "cny" always passes and other currencies
                    // pass only when a selected code contains them. If no codes are selected, the
                    // group stays empty.
                    if (AccountHelper.getInstance().isExchangeCodesFilterEnabled()) {
                        if (ExchangeCodesManager.selectedCodes != null && ExchangeCodesManager.selectedCodes.size() > 0) {
                            if ("cny".equals(entry.getKey())) {
                                data.add(new TextPairEntity(
                                        entry.getKey(),
                                        NumberUtils.format(
                                                entry.getValue(),
                                                CoinPrecisionUtils.getPrecision(
                                                        type,
                                                        !entry.getKey().equals(SymbolUtils.extractCoinSuffix(symbol))
                                                )
                                        )
                                ));
                            } else {
                                for (ExchangeCodes item : ExchangeCodesManager.selectedCodes) {
                                    // This is a substring match, so a selected code such as
                                    // "ltcbtc" admits both "ltc" and "btc". The break adds a
                                    // currency once even when several codes contain it.
                                    if (item.getCode().contains(entry.getKey())) {
                                        data.add(new TextPairEntity(
                                                entry.getKey(),
                                                NumberUtils.format(
                                                        entry.getValue(),
                                                        CoinPrecisionUtils.getPrecision(
                                                                type,
                                                                !entry.getKey().equals(SymbolUtils.extractCoinSuffix(symbol))
                                                        )
                                                )
                                        ));
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        data.add(new TextPairEntity(
                                entry.getKey(),
                                NumberUtils.format(
                                        entry.getValue(),
                                        CoinPrecisionUtils.getPrecision(
                                                type,
                                                !entry.getKey().equals(SymbolUtils.extractCoinSuffix(symbol))
                                        )
                                )
                        ));
                    }
                }
                // Sorts rows by their position in order. Keys missing from order get -1 and come
                // first. Example: with order [btc, ltc] and rows ltc, usd, btc, the result is usd
                // (-1), btc (0), ltc (1).
                Collections.sort(data,
                        (first, second) ->
                                order.indexOf(first.getKey()) - order.indexOf(second.getKey()));
            }
        }

        if (SymbolUtils.isBtcLtcPair(symbol)) {//获取杠杆详情数据
            // A request is made only while nothing is cached. A failed or skipped request leaves
            // the cache null, so the next balance tries again.
            if (getBlustInfo() == null) {
                loadBlustInfo(balance.getCurrencyMap().get("loan"));
            } else {
                getView().showBlustInfo(getBlustInfo());
            }
        }

        // All three adapters are notified after every group is refilled, since any of their lists
        // may have changed.
        tradeAdapter.notifyDataSetChanged();
        frozenAdapter.notifyDataSetChanged();
        loanAdapter.notifyDataSetChanged();
    }


    /**
     * 清算信息
     */
    public void loadBlustInfo(Map<String,String> loanMap) {
        // Assumes no positive loan until a non-empty value parses above zero. Double.valueOf
        // throws NumberFormatException on text that is not a number.
        boolean isAllZero = true;

        for (String value : loanMap.values()) {
            if (!TextUtils.isEmpty(value)) {
                if(Double.valueOf(value) > 0) {
                    isAllZero = false; // 如果有任何一个值大于0，则将标志设置为false
                    break;
                }
            }
        }
        // Only a positive loan amount leads to a request. Otherwise the view is told there is no
        // info by passing null.
        if(!isAllZero){
            // When offline, the user gets a toast, no request is sent, and the view keeps whatever
            // it showed.
            if (!NetworkStatus.isAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.xf);
            }else {
                PostParams.Builder builder = HttpRequestBuilder.create();
                builder.url(ApiUrls.BLUST_INFO)
                        .add("token", AccountHelper.getInstance().getToken())
                        .add("uid", AccountHelper.getInstance().getUid())
                        .add("userAgent", "M:exchangeapp:phone:android")
                        .add("version", 231)
                        .add("deviceId", DeviceInfo.getDeviceId())
                        .add("lang", ToastUtils.getLanguage(getActivity()));
                PostParams params = builder.build();
                // Only success is handled: it caches the response data and shows it. A failure
                // leaves blustInfo null, so a later balance retries.
                NetworkClient.getInstance().post(params, BlustInfoResponse.class, new ResponseCallback<BlustInfoResponse>() {
                    @Override
                    public void onSuccess(@NonNull BlustInfoResponse response) {
                        super.onSuccess(response);
                        blustInfo = response.getData();
                        getView().showBlustInfo(blustInfo);
                    }
                });
            }
        }else {
            getView().showBlustInfo(null);
        }
    }


    public int getAssetsType() {
        return assetsType;
    }

    /**
     * Sets the type and reloads the summary for its symbol before updating the title and type
     * views. titles[assetsType] throws if the type is out of range.
     */
    public void setAssetsType(int assetsType) {
        this.assetsType = assetsType;
        updateSymbol(assetsType);
        getView().setTitle(titles[this.assetsType]);
        getView().onTypeSelected(this.assetsType);
        getView().updateTypeViews(this.assetsType);
    }

    public String[] getTypeNames() {
        return typeNames;
    }

    public interface AssetDetailsView extends AppView {

        void showAssetSummary(TradeType type, boolean isCoin, AssetBalance balance);

        void onTypeSelected(int type);

        void setTradeAdapter(ListAdapter<TextPairEntity> adapter);

        void setFrozenAdapter(ListAdapter<TextPairEntity> adapter);

        void setLoanAdapter(ListAdapter<TextPairEntity> adapter);

        void updateTypeViews(int type);

        void setTitle(String title);

        void showBlustInfo(BlustInfo blustInfo);


    }

    /**
     * 清算信息
     */
    public BlustInfo getBlustInfo() {
        return blustInfo;
    }


    /**
     * Runs on the main thread and finishes the screen when the network layer reports a token
     * error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(TokenErrorEvent event){
        getActivity().finish();
    }


    @Override
    public void detach() {
        super.detach();

        //注销对象事件
        EventBus.getDefault().unregister(this);

    }
}
