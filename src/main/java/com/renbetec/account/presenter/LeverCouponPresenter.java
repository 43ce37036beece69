/*
 * Requests one page of lever coupons with the current token and passes the result to the view. The
 * view gets an empty list whenever the response list is null or empty, and failures or errors only
 * dismiss the loading state. The presenter listens on EventBus from attachView until onDestroy,
 * and a token error opens the login screen and finishes the view.
 */
package com.renbetec.account.presenter;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renbetec.account.entity.LeverCoupon;
import com.renbetec.account.entity.LeverCouponResponse;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.base.BaseMvpPresenter;
import com.renbetec.base.BaseView;
import com.renbetec.baselib.network.NetworkClient;
import com.renbetec.baselib.network.params.PostParams;
import com.renbetec.constants.ApiUrls;
import com.renbetec.login.helper.LoginNavigator;
import com.renbetec.network.HttpRequestBuilder;
import com.renbetec.network.callback.ResponseCallback;
import com.renbetec.network.interceptor.TokenErrorEvent;
import com.renbetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeverCouponPresenter extends BaseMvpPresenter<LeverCouponPresenter.LeverCouponView> {


    @Override
    protected void attachView(LeverCouponView leverCouponView, Activity activity) {
        super.attachView(leverCouponView, activity);

        //声明对象事件
        EventBus.getDefault().register(this);

    }

    /**
     * pageNo, pageSize and status are sent as p, ps and status. The version, device ID and
     * language fields go with every request.
     */
    public void requestCoupons(int pageNo, int pageSize, int status) {
        PostParams.Builder builder = HttpRequestBuilder.create();
        builder.url(ApiUrls.LEVER_COUPON_LIST)
                .add("token", AccountHelper.getInstance().getToken())
                .add("p", pageNo)
                .add("ps", pageSize)
                .add("status", status)
                .add("version", 231)
                .add("deviceId", DeviceInfo.getDeviceId())
                .add("lang", ToastUtils.getLanguageCode());

        PostParams params = builder.build();

        NetworkClient.getInstance().post(params, LeverCouponResponse.class, new ResponseCallback<LeverCouponResponse>() {
            @Override
            public void onFailure(@Nullable LeverCouponResponse response) {
                super.onFailure(response);
                // The view may be gone by the time the response arrives, so each callback checks
                // for it first.
                if (getView() != null) {
                    getView().dismissLoading();
                }

            }

            @Override
            public void onSuccess(@NonNull LeverCouponResponse response) {
                super.onSuccess(response);
                if (getView() != null) {
                    // A null or empty list becomes a fresh empty list, so showCoupons never
                    // receives null. On success, showCoupons is called instead of dismissLoading.
                    if (response.getList() != null){
                        List<LeverCoupon> list = response.getList();
                        if (list != null && list.size() >0){
                            getView().showCoupons(list);
                        }else {
                            getView().showCoupons(new ArrayList<>());
                        }

                    }else {
                        getView().showCoupons(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (getView() != null) {
                    getView().dismissLoading();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTokenError(TokenErrorEvent event){
        // Login is opened only while an activity is attached. The view is finished either way.
        if (getActivity() != null) {
            LoginNavigator.startLogin(getActivity(), null);
        }
        getView().finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in attachView and stops token-error
        // events from reaching a destroyed presenter.
        super.onDestroy();

        //注销对象事件
        EventBus.getDefault().unregister(this);
    }

    public interface LeverCouponView extends BaseView {
        void showCoupons(List<LeverCoupon> lists);

        void dismissLoading();
    }
}
