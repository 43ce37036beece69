/*
 * Drives a CNY transfer screen: it loads a BITEX balance and a user-asset balance, shows the side
 * chosen by withDraw, and submits a withdraw or deposit followed by status polling. attachView
 * zips both balances once, storing availableAmount through hasPositiveBalance and offering KYC
 * when neither is positive. submitWithdraw creates a request, places it with the returned id, then
 * pollWithdrawStatus queries finance records every three seconds against retryCount.
 * availableAmount and withDraw are the shared state, refreshed by loadAmount and kept across
 * recreation by onSaveState and onRestoreState.
 */
package com.renbetec.finance.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.renbetec.account.api.AccountApi;
import com.renbetec.account.entity.BalanceQueryData;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.trade.bean.UserAsset;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.DialogUtils;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AssetWithdrawPresenter extends BasePresenter<AssetWithdrawPresenter.AssetWithdrawView> {

    public interface AssetWithdrawView extends BaseView {
        void onWithdrawSuccess();

        void showAmount(BigDecimal amount, boolean isWithDraw);

        void showLoading();
    }

    /**
     * Written by hasPositiveBalance, by loadAmount when its side matches withDraw, and by
     * onRestoreState, so it stays null until one of those runs.
     */
    BigDecimal availableAmount;
    /**
     * True selects the BITEX balance, false the user-asset balance; hasPositiveBalance reads it
     * when the attachView zip emits, so setWithDraw should run before then.
     */
    boolean withDraw;
    /**
     * Tick counter for the running poll; pollWithdrawStatus resets it and onTick raises it, and a
     * second poll on this presenter resets the same field.
     */
    private int retryCount;

    /**
     * Runs on the main thread before each poll request; the ticks at 3, 6 and 9 seconds count 1,
     * 2, 3, and at 12 seconds the count reaches 4 and the subscriber is completed directly.
     */
    void onTick(Subscriber subscriber, Long number) {
        retryCount++;
        if(retryCount > 3) {
            subscriber.onCompleted();
        }
    }

    @Override
    public void attachView(final BaseCoreActivity activity, AssetWithdrawView view) {
        super.attachView(activity, view);
        getView().showLoading();
        // Zip waits for one value from each source, the user asset read with useCache false and
        // the BITEX balance with useCache true; hasPositiveBalance both stores availableAmount and
        // yields the flag.
        Observable.zip(AssetManager.getInstance().observeUserAsset(false, "cny"), AssetManager.getInstance().observeBalance(TradeType.BITEX, true),
                (asset, data) -> AssetWithdrawPresenter.this.hasPositiveBalance(asset, data))
                .compose(RxTransformers.bindToView(view)).subscribe(new ProgressSubscriber(view) {
            @Override
            public void onNext(Object obj) {
                handleResult((Boolean) obj);
            }

            public void handleResult(Boolean result) {
                super.onNext(result);
                AssetWithdrawPresenter.this.getView().showAmount(AssetWithdrawPresenter.this.availableAmount, AssetWithdrawPresenter.this.withDraw);
                // Neither balance is above zero: a two-button dialog appears, and its positive
                // button passes checkKyc a callback that opens the KYC web page.
                if(!result) {
                    DialogUtils.showTwoButtonDialog(activity, "", activity.getString(R.string.hx), activity.getString(R.string.eh), activity.getString(R.string.qg), new DialogUtils.DialogClickListener() {
                        @Override
                        public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveBtnClick(DialogInterface dialog, int which) {
                            KycManager.getInstance().checkKyc(activity, () -> WebViewActivity.start(activity, ApiUrls.KYC_URL, activity.getResources().getString(R.string.j9), true));
                        }
                    });
                }
            }
        });
    }

    /**
     * True if either side parses as a number above zero, e.g. BITEX "0" and asset "12.5" gives
     * true. availableAmount comes from the BITEX side when withDraw is true, else from the user-asset side.
     */
    Boolean hasPositiveBalance(UserAsset asset, BalanceQueryData data) {
        String bitexAvailable = data.getAvailableBalance("cny");
        String availableAmountStr = asset.getAvailable_display();
        // new BigDecimal needs the selected string to be numeric; a non-numeric value throws here,
        // before the isNumber checks on the next line run.
        availableAmount = new BigDecimal(withDraw ? bitexAvailable : availableAmountStr);
        // Example: with withDraw true, BITEX "0.00" and asset "abc" give false, since zero is not
        // above zero and "abc" fails isNumber.
        return (NumberUtils.isNumber(bitexAvailable) && Double.compare(Double.valueOf(bitexAvailable), 0) > 0) || (NumberUtils.isNumber(availableAmountStr) && Double.compare(Double.valueOf(availableAmountStr), 0) > 0);
    }

    /**
     * isBitex picks the source, mapped to a BigDecimal of its cny available amount; useCache goes
     * straight to AssetManager, and onFinished passes false for both sides.
     */
    public void loadAmount(final boolean isBitex, boolean useCache) {
        (isBitex ? AssetManager.getInstance().observeBalance(TradeType.BITEX, useCache).map(o -> new BigDecimal(o.getAvailableBalance("cny"))) : AssetManager.getInstance().observeUserAsset(useCache, "cny").map(o -> new BigDecimal(o.getAvailable_display())))
                .compose(RxTransformers.bindToView(getView())).subscribe(new ProgressSubscriber(getView()) {
            @Override
            public void onNext(Object obj) {
                onAmount((BigDecimal) obj);
            }

            public void onAmount(BigDecimal bigDecimal) {
                super.onNext(bigDecimal);
                // Only a result for the side withDraw currently selects is applied; with withDraw
                // true, loadAmount(false, ...) changes nothing on screen.
                if(isBitex == AssetWithdrawPresenter.this.withDraw) {
                    AssetWithdrawPresenter.this.availableAmount = bigDecimal;
                    AssetWithdrawPresenter.this.getView().showAmount(bigDecimal, isBitex);
                }
            }

        });
    }

    /**
     * Any type other than "withdraw" is treated as a deposit; the create call's id, after
     * stringStatusTransformer, feeds the matching place call, whose Long result is the transaction
     * id pollWithdrawStatus looks for.
     */
    public void submitWithdraw(String amount, String type) {
        Map<String, Object> params = RequestBuilder.create().put("amount", amount).put("currency", "cny").build();
        Observable obReq = ("withdraw".equals(type) ? RetrofitFactory.createDawn(AccountApi.class).createWithdraw(params) : RetrofitFactory.createDawn(AccountApi.class).createDeposit(params));
        obReq.compose(RetrofitFactory.stringStatusTransformer()).flatMap(id -> {
            if("withdraw".equals(type)) {
                return RetrofitFactory.createDawn(AccountApi.class).placeWithdraw(((Long) id).longValue());
            } else {
                return RetrofitFactory.createDawn(AccountApi.class).placeDeposit(((Long) id).longValue());
            }
        }).compose(RetrofitFactory.stringStatusTransformer()).compose(RxTransformers.bindToView(getView())).subscribe(new ActionSubscriber() {
            @Override
            public void onNext(Object obj) {
                onSubmitted((Long) obj);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here stays up through polling; it closes on the error
                // paths below or in onFinished.
                getView().showProgressDialog("", "");
            }

            public void onSubmitted(Long result) {
                pollWithdrawStatus(result.longValue());
            }

            @Override
            public void handleApiError(APIStatusErrorException exception) {
                super.handleApiError(exception);
                ToastUtils.show(AssetWithdrawPresenter.this.getActivity(), exception.getErrMsg());
                AssetWithdrawPresenter.this.getView().dismissProgressDialog();
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                AssetWithdrawPresenter.this.getView().dismissProgressDialog();
            }

        });
    }

    /**
     * The interval's first tick comes after 3 seconds; onTick runs on the main thread, the records
     * request on the computation scheduler, null lists are dropped, lists flattened, and only
     * records matching transactionId reach onRecordItem.
     */
    private void pollWithdrawStatus(final long transactionId) {
        retryCount = 0;
        final Map<String, Object> params = RequestBuilder.create().put("types", "withdraw-legal,deposit-legal").put("currency", "cny").build();

        ActionSubscriber subscriber = new ActionSubscriber() {

            private boolean finished = false;

            @Override
            public void onNext(Object obj) {
                onRecordItem((FinanceRecordItem) obj);
            }

            public void onRecordItem(FinanceRecordItem result) {
                super.onNext(result);
                // Only "finished" or "transfered" ends the poll; any other state leaves it running
                // for the next tick.
                finished = "finished".equals(result.getState()) || "transfered".equals(result.getState());
                if(finished) {
                    onFinished(finished);
                }
            }

            private void onFinished(boolean finished) {
                // Unsubscribing first stops later ticks from reaching onFinished again; the toast
                // is c_ when finished is true, else c9.
                this.unsubscribe();
                ToastUtils.show(getActivity(), finished ? R.string.c_ : R.string.c9);
                getView().onWithdrawSuccess();
                // One of these two calls always matches withDraw, so only that side updates the
                // view; both read without cache.
                AssetWithdrawPresenter.this.loadAmount(AssetWithdrawPresenter.this.withDraw, false);
                AssetWithdrawPresenter.this.loadAmount(!AssetWithdrawPresenter.this.withDraw, false);
                getView().dismissProgressDialog();
            }

            @Override
            public void handleApiError(APIStatusErrorException exception) {
                super.handleApiError(exception);
                // onFinished(false) already shows c9, so a second toast follows with the server
                // message, or c9 again when it is empty.
                onFinished(false);
                if(!TextUtils.isEmpty(exception.getErrMsg())) {
                    ToastUtils.show(getActivity(), exception.getErrMsg());
                }else {
                    ToastUtils.show(getActivity(), R.string.c9);
                }
            }

            @Override
            public void handleError(Throwable throwable) {
                super.handleError(throwable);
                ToastUtils.show(getActivity(), R.string.c9);
                onFinished(false);
            }

            @Override
            public void handleCompleted() {
                super.handleCompleted();
                // retryCount < 3 holds only while fewer than three ticks have run; once onTick has
                // counted to 4 it is false, so onFinished shows c9.
                onFinished(retryCount < 3);
            }
        };

        // Polls the finance records every 3 seconds until the transaction is found finished or the retries run out
        Observable.interval(3, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(o -> onTick(subscriber, o)).observeOn(Schedulers.computation()).flatMap(o -> RetrofitFactory.createDawn(VirtualWithdrawApi.class).getFinanceRecords(params)).compose(RetrofitFactory.stringStatusTransformer()).filter(o -> o != null).flatMap(o -> Observable.from(o)).filter(o -> o.getTransactionId() == transactionId)
                .compose(RxTransformers.bindToView(getView())).subscribe(subscriber);
    }

    public BigDecimal getAvailableAmount() {
        return this.availableAmount;
    }

    public boolean isWithDraw() {
        return this.withDraw;
    }

    public void setWithDraw(boolean withDraw) {
        this.withDraw = withDraw;
    }

    /**
     * A null bundle is skipped; the BigDecimal is stored as a Serializable under "asset".
     */
    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if(outState != null) {
            outState.putSerializable("asset", this.availableAmount);
            outState.putBoolean("isWithDraw", this.withDraw);
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        super.onRestoreState(savedState);
        if(savedState != null) {
            // Missing keys leave availableAmount null and withDraw false.
            this.availableAmount = (BigDecimal) savedState.getSerializable("asset");
            this.withDraw = savedState.getBoolean("isWithDraw");
        }
    }

}
