/*
 * Form for saving a virtual address for the coin held by VirtualAddressPresenter. The user types
 * an address and an alias, and a checkbox picks the level. Text watchers on both fields call
 * refreshView, which enables submit only when both fields are filled and the presenter reports
 * authorization. Submit packs the fields, the presenter's coin type and the level into a
 * VirtualAddressInfo and passes it to submitAddress. Leaving the address field triggers a validity
 * check. showCoinInfo fills in the title, hint text and input hint from the coin's name and
 * symbol.
 */
package com.renbetec.finance.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.presenter.VirtualAddressPresenter;
import com.renbetec.finance.util.AddressUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.TopBar;

public class ETHAddVirtualAddressActivity extends BaseActivity implements VirtualAddressPresenter.AddAddressView {
    private EditText addressInput;
    private TextView submitButton;
    private EditText aliasInput;
    private CheckBox levelCheckBox;
    private TopBar topBar;
    private TextView hintText;

    /**
     * The level sent with the address: "security" while the checkbox is checked, "default"
     * otherwise. It starts as "default" and changes only through the checkbox listener.
     */
    private String addressLevel = "default";

    @Override protected ViewBase getMvpView() {
        return getPresenterView();
    }

    @Override protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aa;
    }

    @Override
    protected void initViews() {
        addressInput = viewFinder.find(R.id.fi);
        submitButton = viewFinder.find(R.id.fn);
        aliasInput = viewFinder.find(R.id.fk);
        levelCheckBox = viewFinder.find(R.id.fl);
        topBar = viewFinder.find(R.id.fg);
        hintText = viewFinder.find(R.id.fh);
    }

    @Override
    protected void initListeners() {
        levelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addressLevel = "security";
                } else {
                    addressLevel = "default";
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The address goes out exactly as typed. AddressUtils is used only in the focus
                // listener, which shows a warning toast and blocks nothing.
                VirtualAddressInfo addressInfo = new VirtualAddressInfo();
                addressInfo.setAddress(addressInput.getText().toString());
                addressInfo.setAlias(aliasInput.getText().toString());
                addressInfo.setCurrency(((VirtualAddressPresenter) getAttachedPresenter()).getCoinType());
                addressInfo.setLevel(addressLevel);
                ((VirtualAddressPresenter) getAttachedPresenter()).submitAddress(addressInfo);
            }
        });

        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean focus) {
                // The check runs only when the field loses focus. Typing does not trigger it.
                if (!focus && !AddressUtils.isValidAddress(addressInput.getText().toString())) {
                    ToastUtils.show(ETHAddVirtualAddressActivity.this,
                        String.format(ETHAddVirtualAddressActivity.this.getString(R.string.pu),
                            ((VirtualAddressPresenter) getAttachedPresenter()).getCoinName()));
                }
            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Both watchers act only after the text has changed, so refreshView sees the new
            // contents.
            @Override public void afterTextChanged(Editable s) {
                refreshView();
            }
        });

        aliasInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                refreshView();
            }
        });
    }

    // Submit is enabled only with both fields filled and the presenter's authorization.
    @Override public void refreshView() {
        // Example: an address of "0xab" with an empty alias leaves the button disabled. Both
        // fields filled while isAuthorized is false also leaves it disabled. Because refreshView
        // belongs to AddAddressView, the presenter can call it again when authorization changes.
        boolean enabled = !TextUtils.isEmpty(addressInput.getText());
        if (!TextUtils.isEmpty(aliasInput.getText()) && enabled) {
            enabled = true;
        } else {
            enabled = false;
        }

        if (((VirtualAddressPresenter) getAttachedPresenter()).isAuthorized() && enabled) {
            enabled = true;
        } else {
            enabled = false;
        }
        submitButton.setEnabled(enabled);
    }

    protected VirtualAddressPresenter createPresenter() {
        return new VirtualAddressPresenter();
    }

    protected VirtualAddressPresenter.AddAddressView getPresenterView() {
        return this;
    }

    @Override public ViewGroup getContainer() {
        return viewFinder.find(R.id.fm);
    }

    @Override public void showCoinInfo(String name, String symbol) {
        // The title is formatted with the symbol, while the hint text and the input hint use the
        // full name.
        topBar.setTitle(String.format(getString(R.string.b1), symbol));
        hintText.setText(String.format(getString(R.string.fr), name));
        addressInput.setHint(String.format(getString(R.string.pt), name));
    }
}
