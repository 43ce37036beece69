/*
 * Deletes one saved withdraw address after an authentication check. attachView reads the address
 * id from the launching intent, builds an AuthCheckForm in the view's container and requests an
 * SMS code for the WITHDRAW scene. deleteAddress then sends the form's collected auth data
 * together with that id, and on success the activity finishes with RESULT_OK. deleteAddress uses
 * addressModel, so attachView must run first.
 */
package com.renbetec.finance.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.helper.AuthCheckForm;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.utils.RxTransformers;

import java.util.Map;

import rx.functions.Action1;

public class DeleteAddressPresenter extends BasePresenter<DeleteAddressPresenter.DeleteAddressView> {

    private long addressId;

    private AuthCheckForm addressModel;

    @Override
    public void attachView(BaseCoreActivity activity, DeleteAddressView v) {
        super.attachView(activity, v);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The extra defaults to 0 when absent, and addressId also stays 0 when there is no
            // intent, so that 0 is what deleteAddress would send as the id.
            this.addressId = intent.getLongExtra("select_withdraw_address_id", 0);
        }
        addressModel = new AuthCheckForm(getUI(), getUI().getContainer());
        addressModel.requestSmsCode("WITHDRAW");
    }

    public void deleteAddress() {
        // The auth data is read when deleteAddress is called, so it reflects the codes the user
        // has entered by then, and it is sent as its toString form.
        Map<String, Object> query = RequestBuilder.create()
                .put("AuthData", addressModel.collectAuthData().toString())
                .build();
        // stringStatusTransformer unwraps the status response, and bindToView ties the request to
        // the view before the progress subscriber receives the result.
        RetrofitFactory.createDawn(VirtualWithdrawApi.class)
                .deleteAddress(String.valueOf(addressId), query)
                .compose(RetrofitFactory.stringStatusTransformer())
                .compose(RxTransformers.bindToView(getUI()))
                .subscribe(ProgressSubscriber.create(getUI(), new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onDeleted(s);
                    }

                    public void onDeleted(String returnValue) {
                        // setResult and finish are not done inline in the subscriber callback.
                        // They are posted as a task through TaskScheduler.
                        TaskScheduler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        });
                    }
                }));
    }

    public AuthCheckForm getAddressModel() {
        return addressModel;
    }

    public interface DeleteAddressView extends BaseView {
        ViewGroup getContainer();
    }
}
