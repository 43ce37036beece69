/*
 * Shows and moves a balance for one currency between two modes chosen by the withdraw flag.
 * loadBalance picks a balance source from the currency and mode, and stores the result only if the
 * mode is unchanged when it arrives. submitTransfer runs two chained API calls, create then place,
 * and hands the resulting id to pollTransferResult. That method polls finance records until the
 * matching record appears or the tick budget runs out, then reloads both balances. currency and
 * withdraw are read when requests are built or mapped, so setCurrency and setWithdraw must come
 * before the calls they should affect.
 */
package com.renbetec.finance.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.renbetec.account.api.AccountApi;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawPresenter extends BasePresenter<WithdrawPresenter.WithdrawView> {
    /**
     * Null until a load succeeds, after a failed load for the current mode, or when restored as
     * null from the "asset" key.
     */
    private BigDecimal balance;
    /**
     * Defaults to "btc"; "btc" and "ltc" use different balance sources from all other codes in
     * loadBalance.
     */
    private String currency = "btc";
    /**
     * Reset per poll run and incremented once per tick on the main thread.
     */
    private int pollCount;
    private boolean withdraw;

    public interface WithdrawView extends BaseView {
        void showBalance(BigDecimal balance, boolean withdraw);

        void showLoading();

        void showTransferDone();
    }

    @Override
    public void attachView(BaseCoreActivity baseCoreActivity, WithdrawView withdrawView) {
        super.attachView(baseCoreActivity, withdrawView);
        getUI().showLoading();
        // The first load does not force a refresh and always shows the btc display amount,
        // whatever currency is set.
        AssetManager.getInstance().observeUserAsset(false, "cny").compose(RxTransformers.bindToLifecycle(getUI())).subscribe(new ProgressSubscriber<UserAsset>(getUI()) {
            @Override
            public void onNext(UserAsset userAsset) {
                handleAsset(userAsset);
            }

            public void handleAsset(UserAsset userAsset) {
                super.onNext(userAsset);
                String availableBtc = userAsset.getAvailable_btc_display();
                WithdrawPresenter.this.balance = new BigDecimal(availableBtc);
                WithdrawPresenter.this.getUI().showBalance(WithdrawPresenter.this.balance, WithdrawPresenter.this.withdraw);
            }
        });
    }

    public void loadBalance(boolean forWithdraw, boolean forceRefresh) {
        Observable observable;
        // Source by case: btc or ltc with forWithdraw uses the PRO balance query, btc or ltc
        // without it uses the user asset, and any other currency uses PRO for withdraw and BITEX
        // otherwise; for example "eth" with forWithdraw false reads the BITEX balance.
        if ("btc".equals(this.currency) || "ltc".equals(this.currency)) {
            if (forWithdraw) {
                observable = AssetManager.getInstance().observeBalance(TradeType.PRO, forceRefresh).map(data -> extractBalance(data));
            } else {
                observable = AssetManager.getInstance().observeUserAsset(forceRefresh, "cny").map(asset -> extractAvailableAsset(asset));
            }
        } else if (forWithdraw) {
            observable = AssetManager.getInstance().observeBalance(TradeType.PRO, forceRefresh).map(data -> extractAvailableBalance(data));
        } else {
            observable = AssetManager.getInstance().observeBalance(TradeType.BITEX, forceRefresh).map(data -> extractCurrentBalance(data));
        }
        observable.compose(RxTransformers.bindToLifecycle(getUI())).subscribe(new ProgressSubscriber<BigDecimal>(getUI()) {
            @Override
            public void onNext(BigDecimal bigDecimal) {
                handleBalance(bigDecimal);
            }

            public void handleBalance(BigDecimal bigDecimal) {
                super.onNext(bigDecimal);
                // forWithdraw is the captured argument, so a reply for a mode the user has left is
                // dropped; for example, a call made with true and followed by setWithdraw(false)
                // before the reply changes nothing.
                if (forWithdraw == WithdrawPresenter.this.withdraw) {
                    WithdrawPresenter.this.balance = bigDecimal;
                    WithdrawPresenter.this.getUI().showBalance(bigDecimal, forWithdraw);
                }
            }

            @Override
            public void handleError(Throwable throwable) {
                // A failure clears balance only when this call was for the current mode. That includes a
                // null or non-numeric amount rejected by new BigDecimal inside map.
                if (forWithdraw == WithdrawPresenter.this.withdraw) {
                    WithdrawPresenter.this.balance = null;
                    WithdrawPresenter.this.getUI().showBalance(WithdrawPresenter.this.balance, forWithdraw);
                }
            }
        });
    }

    BigDecimal extractBalance(BalanceQueryData balanceQueryData) {
        return new BigDecimal(balanceQueryData.getAvailableBalance(this.currency));
    }

    BigDecimal extractAvailableAsset(UserAsset userAsset) {
        // Only reached for btc or ltc, so any code other than "btc" reads the ltc field.
        return "btc".equals(this.currency) ? new BigDecimal(userAsset.getAvailable_btc_display()) : new BigDecimal(userAsset.getAvailable_ltc_display());
    }

    BigDecimal extractAvailableBalance(BalanceQueryData balanceQueryData) {
        return new BigDecimal(balanceQueryData.getAvailableBalance(this.currency));
    }

    BigDecimal extractCurrentBalance(BalanceQueryData balanceQueryData) {
        return new BigDecimal(balanceQueryData.getAvailableBalance(this.currency));
    }

    public void submitTransfer(String amount, String type) {
        // The amount string is sent exactly as given; nothing here checks it.
        Map params = RequestBuilder.create().put("amount", amount).put("currency", this.currency).build();
        // type "withdraw" uses the transfer-out pair; any other value uses transfer-in. The id
        // from the create call is passed to the place call, whose Long result becomes the
        // transaction id to poll.
        Observable transfer = ("withdraw".equals(type) ? RetrofitFactory.createPro(AccountApi.class).createTransferOut(params) : RetrofitFactory.createPro(AccountApi.class).createTransferIn(params))
                .compose(RetrofitFactory.stringStatusTransformer())
                .flatMap(id -> "withdraw".equals(type)
                        ? RetrofitFactory.createPro(AccountApi.class).placeTransferOut(((Long) id).longValue())
                        : RetrofitFactory.createPro(AccountApi.class).placeTransferIn(((Long) id).longValue()))
                .compose(RetrofitFactory.stringStatusTransformer());
        ActionSubscriber transferSubscriber = new ActionSubscriber<Long>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here stays up through polling and is closed by the error
                // handlers here or by the poll subscriber.
                WithdrawPresenter.this.getUI().showProgressDialog("", "");
            }

            @Override
            public void onNext(Long id) {
                handleResult(id);
            }

            public void handleResult(Long id) {
                WithdrawPresenter.this.pollTransferResult(id.longValue());
            }

            @Override
            public void handleApiError(APIStatusErrorException exception) {
                super.handleApiError(exception);
                ToastUtils.show(WithdrawPresenter.this.getActivity(), exception.getErrMsg());
                WithdrawPresenter.this.getUI().dismissProgressDialog();
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                WithdrawPresenter.this.getUI().dismissProgressDialog();
            }
        };
        transfer.compose(RxTransformers.bindToLifecycle(getUI())).subscribe(transferSubscriber);
    }

    private void pollTransferResult(long transactionId) {
        // Resetting gives every transfer a fresh tick budget even if an earlier poll run left a
        // count behind.
        this.pollCount = 0;
        StringBuilder stringBuilder = new StringBuilder();
        // The four transfer kinds are joined with commas into one "types" filter.
        stringBuilder.append("bitexpro-to-oldhuobi").append(",").append("oldhuobi-to-bitexpro").append(",").append("bitex-to-bitexpro").append(",").append("bitexpro-to-bitex");
        Map params = RequestBuilder.create().put("types", stringBuilder.toString()).put("currency", this.currency).build();
        ActionSubscriber recordSubscriber = new ActionSubscriber<FinanceRecordItem>() {
            private boolean transferred = false;

            @Override
            public void onNext(FinanceRecordItem financeRecordItem) {
                handleRecord(financeRecordItem);
            }

            public void handleRecord(FinanceRecordItem financeRecordItem) {
                super.onNext(financeRecordItem);
                // Only the exact state string "transfered" counts as success; any other state of
                // the matching record is shown as failure.
                this.transferred = "transfered".equals(financeRecordItem.getState());
                showResult(this.transferred);
            }

            private void showResult(boolean success) {
                ToastUtils.show(WithdrawPresenter.this.getActivity(), success ? R.string.a2l : R.string.c9);
                // Unsubscribing stops the interval, so the first matching record ends the poll and
                // later ticks make no more requests or toasts.
                unsubscribe();
                WithdrawPresenter.this.loadBalance(WithdrawPresenter.this.withdraw, false);
                // Both modes are reloaded without forcing a refresh; only the load matching the
                // current mode updates balance.
                WithdrawPresenter.this.loadBalance(!WithdrawPresenter.this.withdraw, false);
                WithdrawPresenter.this.getUI().showTransferDone();
                WithdrawPresenter.this.getUI().dismissProgressDialog();
            }

            @Override
            public void handleApiError(APIStatusErrorException exception) {
                super.handleApiError(exception);
                if (TextUtils.isEmpty(exception.getErrMsg())) {
                    ToastUtils.show(WithdrawPresenter.this.getActivity(), R.string.c9);
                } else {
                    ToastUtils.show(WithdrawPresenter.this.getActivity(), exception.getErrMsg());
                }
                WithdrawPresenter.this.getUI().dismissProgressDialog();
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                ToastUtils.show(WithdrawPresenter.this.getActivity(), R.string.c9);
                WithdrawPresenter.this.getUI().dismissProgressDialog();
            }

            @Override
            public void handleCompleted() {
                super.handleCompleted();
                // Completion comes from countPollTick when pollCount reaches 4, so pollCount < 3
                // is false and the failure message is shown.
                showResult(WithdrawPresenter.this.pollCount < 3);
            }
        };
        // Polls the finance records every 3 seconds until the transfer shows up; gives up after three ticks.
        Observable.interval(3, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> countPollTick(recordSubscriber, tick))
                .observeOn(Schedulers.computation())
                .flatMap(tick -> RetrofitFactory.createPro(VirtualWithdrawApi.class).getFinanceRecords(params))
                .compose(RetrofitFactory.stringStatusTransformer())
                .filter(list -> list != null)
                .flatMap(list -> Observable.from((List) list))
                .filter(item -> ((FinanceRecordItem) item).getTransactionId() == transactionId)
                .compose(RxTransformers.bindToLifecycle(getUI())).subscribe(recordSubscriber);
    }

    void countPollTick(Subscriber<FinanceRecordItem> subscriber, Long tick) {
        this.pollCount++;
        // Trace: ticks one to three raise the count to 3 and keep polling; the fourth tick makes
        // it 4 and completes the subscriber.
        if (this.pollCount > 3) {
            subscriber.onCompleted();
        }
    }

    public BigDecimal getBalance() {
        return this.balance;
    }

    public boolean isWithdraw() {
        return this.withdraw;
    }

    /**
     * Changing mode does not reload anything; in-flight loads for the old mode are simply dropped
     * when they arrive.
     */
    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return this.currency;
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
        // Only balance and mode are restored; currency keeps whatever value the presenter already
        // has.
        if (bundle != null) {
            this.balance = (BigDecimal) bundle.getSerializable("asset");
            this.withdraw = bundle.getBoolean("isWithDraw");
        }
    }
}
