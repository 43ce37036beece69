/*
 * Loads the saved withdraw addresses, keeps those whose currency equals the coin from the intent,
 * marks each with the select mode and a delete listener, and shows the result as a list.
 * attachView reads the coin and the mode and starts the first load from the cache. Deleting,
 * editing or adding an address reloads without the cache, so the list reflects the change. The
 * title comes from the coin's display name.
 */
package com.renbetec.finance.presenter;

import android.content.Intent;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.cn.R;
import com.renbetec.finance.api.VirtualWithdrawApi;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.helper.VirtualAddressCache;
import com.renbetec.network.rx.ProgressSubscriber;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.RxTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Lists the withdraw addresses of the intent's coin. With "select_address" a tapped row is handed
 * back to the caller; otherwise rows can be deleted ("default" ones in place).
 */
public class ETHManagerVirtualAddressPresenter extends BasePresenter<ETHManagerVirtualAddressPresenter.ETHManagerVirtualAddressView> {

    /**
     * Null when the intent lacks "coin_type", and checkAddress then rejects every address, so the
     * list shows empty.
     */
    private String coinType;
    /**
     * False unless the intent sets it, and copied into every shown item by mapAddress.
     */
    private boolean selectAddress;

    @Override
    public void attachView(BaseCoreActivity activity, ETHManagerVirtualAddressView view) {
        super.attachView(activity, view);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            coinType = intent.getStringExtra("coin_type");
            selectAddress = intent.getBooleanExtra("select_address", false);
        }
        // The display name is looked up by coinType in the map built from the two arrays, so an
        // unmapped or null coin passes null into the format.
        getView().showTitle(String.format(getString(R.string.fr), CoinMapUtils.buildMap(R.array.u, R.array.w).get(coinType)));
        // Runs on every attach, so attaching again loads the list again.
        loadAddresses(true);
    }

    /**
     * With useCache the list the caller just fetched is shown; after a change it is fetched again.
     */
    private void loadAddresses(boolean useCache) {
        // Each emitted list is split into single addresses, filtered, mapped, gathered back into
        // one list with toList and converted, before the progress subscriber receives the result.
        VirtualAddressCache.getInstance().fetchAddresses(coinType, useCache)
                .flatMap(ListFlattenFunc.getInstance())
                .filter(AddressCheckFunc.create(this))
                .map(AddressMapFunc.create(this))
                .toList()
                .map(ListItemFunc.getInstance())
                .compose(RxTransformers.bindView(getView()))
                .subscribe(ProgressSubscriber.create(getView(), AddressListAction.create(this)));
    }

    static Observable flattenList(ArrayList list) {
        return Observable.from(list);
    }

    static List convertList(ArrayList list) {
        // The result is a new ArrayList with the same elements, so adding to or removing from it
        // leaves the argument list unchanged.
        return new ArrayList(list);
    }

    Boolean checkAddress(VirtualAddressInfo info) {
        // Drops null items and any item whose currency differs from coinType. With coinType "x",
        // only items whose currency is "x" pass, and with a null coinType none pass.
        return info != null && coinType != null && coinType.equals(info.getCurrency());
    }

    VirtualAddressInfo mapAddress(VirtualAddressInfo info) {
        // Sets the flag on the passed object and returns that same object, not a copy.
        info.setIsSelect(selectAddress);
        // Each item gets its own listener, and every one of them is bound to this presenter.
        info.setOnDeleteClickListener(AddressSelectListener.create(this));
        return info;
    }

    void showAddresses(List list) {
        // An empty list turns on the empty state but still installs an adapter, so the list view
        // is replaced either way.
        getView().setEmptyState(list.isEmpty());
        getView().showList(new ListAdapter(list));
    }

    /**
     * A "default" address needs no auth check: it is deleted without AuthData.
     */
    void onAddressDelete(VirtualAddressInfo info) {
        // The id is sent as a string with an empty body map. On success the list is fetched again
        // without the cache, so the deleted row disappears.
        RetrofitFactory.createDawn(VirtualWithdrawApi.class)
                .deleteAddress(String.valueOf(info.getId()), new HashMap<String, Object>())
                .compose(RetrofitFactory.stringStatusTransformer())
                .compose(RxTransformers.bindView(getView()))
                .subscribe(ProgressSubscriber.create(getView(), result -> loadAddresses(false)));
    }

    public void onAddressEdited() {
        // Skips the cache so the edited address appears.
        loadAddresses(false);
    }

    public void onAddressAdded() {
        loadAddresses(false);
    }

    public String getCoinType() {
        return coinType;
    }

    public interface ETHManagerVirtualAddressView extends BaseView {
        void setEmptyState(boolean empty);

        void showList(ListAdapter listAdapter);

        void showTitle(String title);
    }
}
