/*
 * Screen with a single delete button for a saved address. Tapping it first runs validateInputs on
 * the presenter's address model. Only if that passes does a confirmation dialog open. Confirming
 * calls deleteAddress on DeleteAddressPresenter, and cancelling just dismisses the dialog.
 * getContainer gives the framework the content container of the layout.
 */
package com.renbetec.finance.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.finance.presenter.DeleteAddressPresenter;
import com.renbetec.view.DialogUtils;

public class ETHDeleteVirtualAddressActivity extends BaseActivity implements DeleteAddressPresenter.DeleteAddressView {
    private TextView deleteButton;

    @Override protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ap;
    }

    @Override
    protected void initViews() {
        deleteButton = viewFinder.find(R.id.hj);
    }

    @Override
    protected void initListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The auth form is checked at tap time. When it fails, its toast says what is
                // missing and no dialog opens.
                boolean canDelete = ((DeleteAddressPresenter) getAttachedPresenter()).getAddressModel().validateInputs();
                // When validation fails, the tap does nothing further here.
                if (canDelete) {
                    DialogUtils.showTwoButtonDialog(ETHDeleteVirtualAddressActivity.this, "",
                        getString(R.string.a1b), getString(R.string.ux), getString(R.string.uy),
                        new DialogUtils.DialogClickListener() {
                            @Override public void onPositiveBtnClick(DialogInterface dialog, int id) {
                                ((DeleteAddressPresenter) getAttachedPresenter()).deleteAddress();
                            }

                            @Override public void onNagetiveBtnClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                }
            }
        });
    }

    @Override public ViewGroup getContainer() {
        // Returns the content container of the layout. Like the other getters, it must not be
        // called before the layout is set.
        return viewFinder.find(R.id.hi);
    }

    protected DeleteAddressPresenter createPresenter() {
        return new DeleteAddressPresenter();
    }

    protected DeleteAddressPresenter.DeleteAddressView getPresenterView() {
        return this;
    }
}
