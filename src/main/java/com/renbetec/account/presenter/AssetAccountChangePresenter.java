/*
 * Shows two available balances for a transfer screen. attachView reads two intent extras and uses
 * them to pick one of three pairs of balance sources, zips each pair into a two-string list, and
 * passes that list to showAssetPair. A token error event opens the "com.renbetec.account" action
 * and finishes the screen, and detach undoes the EventBus registration.
 */
package com.renbetec.account.presenter;

import android.content.Intent;
import android.support.annotation.Keep;

import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.MvpPresenter;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.utils.RxTransformers;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Shows a pair of available balances for a transfer. It registers on the EventBus in attachView and
 * unregisters in detach.
 */
public class AssetAccountChangePresenter extends MvpPresenter<AssetAccountChangePresenter.AssetAccountView> {
    /**
     * false unless the intent is present; the extra itself defaults to true when it is missing.
     */
    private boolean newAccountTransfer;
    /**
     * Starts as "btc", but once an intent exists getStringExtra returns null when the extra is
     * missing, replacing this default.
     */
    private String transferCoinType = "btc";

    @Override
    public void attachView(BaseCoreActivity activity, AssetAccountView view) {
        super.attachView(activity, view);
        EventBus.getDefault().register(this);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            newAccountTransfer = intent.getBooleanExtra("new_account_transfer", true);
            transferCoinType = intent.getStringExtra("transfer_coin_type");
        }
        // New-account transfers always compare CNY; otherwise the coin type chooses between the
        // BITEX/PRO pair and the user-asset/PRO pair.
        if(newAccountTransfer)
        {
            // zip pairs the emissions of both sources in order, so element 0 is the user-asset CNY
            // balance and element 1 the BITEX CNY balance.
            Observable.zip(AssetManager.getInstance().observeUserAsset(true, "cny"),
                    AssetManager.getInstance().observeBalance(TradeType.BITEX, true),
                    (UserAsset asset, BalanceQueryData data) -> Arrays.asList(asset.getAvailable_display(),
                            data.getAvailableBalance("cny")))
                    .compose(RxTransformers.bindUI(getUI()))
                    .subscribe(new ProgressSubscriber<List<String>>(getUI())
                    {
                        @Override
                        public void onNext(List<String> assetList)
                        {
                            super.onNext(assetList);
                            getUI().showAssetPair(newAccountTransfer,"cny",assetList);
                        }
                    });
        }else if("eth".equals(transferCoinType) || "etc".equals(transferCoinType) || "bcc".equals(transferCoinType))
        {
            // For eth, etc and bcc both elements are the same coin, read from the BITEX and PRO
            // balances in that order.
            Observable.zip(AssetManager.getInstance().observeBalance(TradeType.BITEX, true),
                    AssetManager.getInstance().observeBalance(TradeType.PRO, true),
                    this::zipBitexBalances)
                    .compose(RxTransformers.bindUI(getUI()))
                    .subscribe(new ProgressSubscriber<List<String>>(getUI())
                    {
                        @Override
                        public void onNext(List<String> assetList)
                        {
                            super.onNext(assetList);
                            getUI().showAssetPair(newAccountTransfer,transferCoinType,assetList);
                        }
                    });
        }else
        {
            Observable.zip(AssetManager.getInstance().observeUserAsset(true, "cny"),
                    AssetManager.getInstance().observeBalance(TradeType.PRO, true),
                    this::zipBalances)
                    .compose(RxTransformers.bindUI(getUI()))
                    .subscribe(new ProgressSubscriber<List<String>>(getUI()) {
                        @Override
                        public void onNext(List<String> assetList) {
                            super.onNext(assetList);
                            getUI().showAssetPair(newAccountTransfer, transferCoinType, assetList);
                        }
                    });
        }
    }

    /**
     * The order of the list (BITEX first, PRO second) is the order showAssetPair receives.
     */
    List<String> zipBitexBalances(BalanceQueryData bitexBalanceData, BalanceQueryData proBalanceData) {
        return Arrays.asList(bitexBalanceData.getAvailableBalance(transferCoinType),proBalanceData.getAvailableBalance(transferCoinType));
    }
    /**
     * Any coin other than "btc", including null, takes the ltc fields: with "xyz" both elements
     * come from the ltc readings.
     */
    List<String> zipBalances(UserAsset asset, BalanceQueryData data) {
        return "btc".equals(transferCoinType)
                ? Arrays.asList(asset.getAvailable_btc_display(), data.getAvailableBalance("btc"))
                : Arrays.asList(asset.getAvailable_ltc_display(), data.getAvailableBalance("ltc"));
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void tokenError(TokenErrorEvent event) {
        // A token error starts the "com.renbetec.account" action and closes this screen.
        getActivity().startActivity(new Intent("com.renbetec.account"));
        getActivity().finish();
    }

    /**
     * assetList always holds two strings, the first from the first zipped source.
     */
    public interface AssetAccountView extends BaseView {

        void showAssetPair(boolean newAccountTransfer, String transferCoinType, List<String> assetList);
    }
}
