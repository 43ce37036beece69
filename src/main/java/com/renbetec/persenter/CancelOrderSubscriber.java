/*
 * Handles the result of a cancel-order request made by CurrentOrderPresenter. On success it shows
 * a toast, resets the presenter's page counter to 1, reloads the list, and refreshes BITEX trade
 * amounts for the presenter's symbol. An API error shows the server message, or a fallback string
 * when that message is empty. Any other error shows the fallback.
 */
package com.renbetec.persenter;

import android.text.TextUtils;

import com.renbetec.app.BaseView;
import com.renbetec.app.HuobiApplication;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.cn.R;
import com.renbetec.exceptions.APIStatusErrorException;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.trade.asset.AssetManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.ToastUtils;

import rx.functions.Actions;

class CancelOrderSubscriber extends ProgressSubscriber {

    final CurrentOrderPresenter presenter;

    CancelOrderSubscriber(CurrentOrderPresenter presenter, BaseView mView) {
        super(mView);
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object object) {
        super.onNext(object);
        ToastUtils.showToast(HuobiApplication.getInstance(), R.string.xn);
        // fetchFirstPage also sets the counter to 1. Its completion callback then raises it to 2.
        presenter.pageNumber = 1;
        presenter.listPager.reload();
        // Subscribed without keeping the subscription: results are ignored and errors are only
        // logged. The trade type is always BITEX, whatever the presenter's tradeType is.
        AssetManager.getInstance().observeTradeAmounts(TradeType.BITEX, false, presenter.getSymbol()).subscribe(Actions.empty(), throwable -> AppLogger.logException(throwable));
    }

    @Override
    public void handleApiError(APIStatusErrorException statusErrorException) {
        if (!TextUtils.isEmpty(statusErrorException.getErrMsg())) {
            ToastUtils.showToastMessage(HuobiApplication.getInstance(), statusErrorException.getErrMsg());
        } else {
            ToastUtils.showToast(HuobiApplication.getInstance(), R.string.xm);
        }
    }

    @Override
    public void handleError(Throwable throwable) {
        ToastUtils.showToast(HuobiApplication.getInstance(), R.string.xm);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

}
