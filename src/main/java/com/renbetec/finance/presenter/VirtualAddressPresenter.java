/*
 * Adds a withdraw address for one coin behind an SMS authentication form. attachView reads the
 * coin type, builds name and symbol lookups and shows them, then creates the AuthCheckForm and
 * tracks its validity in authorized, which the view reads through isAuthorized. submitAddress
 * posts the address with the form's auth data and flatMaps through AuthFunc into a fresh address
 * fetch from VirtualAddressCache. SubmitAction then calls onSubmitted, which shows a toast,
 * returns the coin type with RESULT_OK and finishes the activity.
 */
package com.renbetec.finance.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.cn.R;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.helper.AuthCheckForm;
import com.renbetec.finance.helper.VirtualAddressCache;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

public class VirtualAddressPresenter extends BasePresenter<VirtualAddressPresenter.AddAddressView> {

    private String coinType;

    /**
     * Holds the latest validity reported by the form and stays false until the listener first
     * fires.
     */
    private boolean authorized;

    private Map<String, String> coinNames;

    private Map<String, String> coinUnits;

    private AuthCheckForm addressModel;

    @Override
    public void attachView(BaseCoreActivity activity, AddAddressView v) {
        super.attachView(activity, v);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.coinType = intent.getStringExtra("coin_type");
        }
        coinNames = CoinMapUtils.buildMap(R.array.u, R.array.r);
        // Uses the same key array as the names, with R.array.w as the values, and getCoinSymbol
        // returns that value.
        coinUnits = CoinMapUtils.buildMap(R.array.u, R.array.w);
        getUI().showCoinInfo(getCoinName(), getCoinSymbol());
        addressModel = new AuthCheckForm(getUI(), getUI().getContainer());
        addressModel.requestSmsCode("WITHDRAW");
        addressModel.setValidityListener(new AuthCheckForm.ValidityListener() {
            @Override
            public void onValidityChanged(boolean validity) {
                // Stored before refreshView, so the view sees the new value if it reads
                // isAuthorized during the refresh.
                VirtualAddressPresenter.this.authorized = validity;
                getUI().refreshView();
            }
        });
    }

    public void submitAddress(VirtualAddressInfo addressInfo) {
        // When the inputs are invalid, this method sends nothing.
        if (addressModel.validateInputs()) {
            Map<String, Object> query = RequestBuilder.create()
                    .put("AuthData", addressModel.collectAuthData().toString())
                    .build();
            // The add response is dropped because AuthFunc ignores it and switches to the cached
            // address list for coinType. onSubmitted therefore receives that list only after both
            // requests have emitted.
            RetrofitFactory.createDawn(VirtualWithdrawApi.class)
                    .addAddress(query, addressInfo)
                    .compose(RetrofitFactory.stringStatusTransformer())
                    .flatMap(AuthFunc.create(this))
                    .compose(RxTransformers.bindToView(getUI()))
                    .subscribe(ProgressSubscriber.create(getUI(), SubmitAction.create(this)));
        }
    }

    Observable loadAuth(Object tokenEntity) {
        return VirtualAddressCache.getInstance().fetchAddresses(coinType, false);
    }

    void onSubmitted(ArrayList result) {
        // The success toast formats R.string.b3 with the coin name.
        ToastUtils.show(getActivity(), String.format(getString(R.string.b3), getCoinName()));
        Intent intent = new Intent();
        // The caller gets the coin type back in the coin_type extra together with RESULT_OK.
        intent.putExtra("coin_type", coinType);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public String getCoinName() {
        return coinNames.get(coinType);
    }

    public String getCoinSymbol() {
        return coinUnits.get(coinType);
    }

    public String getCoinType() {
        return coinType;
    }

    public interface AddAddressView extends BaseView {
        void showCoinInfo(String name, String symbol);
        ViewGroup getContainer();
        void refreshView();
    }
}
