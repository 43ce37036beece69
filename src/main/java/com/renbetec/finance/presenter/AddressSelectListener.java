/*
 * Bridges the adapter's delete-click callback to ETHManagerVirtualAddressPresenter.onAddressDelete
 * and passes the clicked VirtualAddressInfo on unchanged. The factory returns the
 * OnDeleteClickListener interface type, so callers see only that interface and never this class.
 */
package com.renbetec.finance.presenter;

import com.renbetec.finance.adapter.VirtualAddressAdapter;
import com.renbetec.finance.bean.VirtualAddressInfo;

final class AddressSelectListener implements VirtualAddressAdapter.OnDeleteClickListener {

    private final ETHManagerVirtualAddressPresenter presenter;

    private AddressSelectListener(ETHManagerVirtualAddressPresenter presenter) {
        this.presenter = presenter;
    }

    public static VirtualAddressAdapter.OnDeleteClickListener create(ETHManagerVirtualAddressPresenter presenter) {
        return new AddressSelectListener(presenter);
    }

    @Override
    public void onDelete(VirtualAddressInfo addressInfo) {
        presenter.onAddressDelete(addressInfo);
    }
}
