/*
 * Runs a withdrawal form for one coin. The presenter pushes the title, balances and selected
 * address into the views. The activity reads back the typed amount and asks the presenter whether
 * verification passed, enabling submit only when both hold. The address row opens the address list
 * in selection mode for request 200. The fee button asks the presenter for withdrawal limits,
 * which return through showInfoRows and appear in a full-screen popup.
 */
package com.renbetec.finance.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.ui.adapter.ListAdapter;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.finance.bean.BalanceItem;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.presenter.ETHWithdrawPresenter;
import com.renbetec.finance.util.AddressUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.view.TopBar;
import com.renbetec.view.rv.VerticalDividerItemDecoration;

import java.util.List;

public class ETHWithdrawAct extends BaseActivity implements ETHWithdrawPresenter.ETHWithdrawView {
    private EditText amountInput;
    private TextView feeButton;
    private TextView submitButton;
    private TextView balanceHintText;
    private TopBar topBar;
    /**
     * Created on the first showInfoRows call and reused afterwards; popupRecyclerView is set at
     * the same time and is null until then.
     */
    private PopupWindow addressPopup;
    private RecyclerView popupRecyclerView;

    @Override
    protected ViewBase getMvpView() {
        return getViewContract();
    }

    @Override
    protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.renbetec.cn.R.layout.a3;
    }

    @Override
    protected void initViews() {
        amountInput = (EditText) viewFinder.findView(com.renbetec.cn.R.id.eh);
        submitButton = (TextView) viewFinder.findView(com.renbetec.cn.R.id.em);
        balanceHintText = (TextView) viewFinder.findView(com.renbetec.cn.R.id.ek);
        topBar = (TopBar) viewFinder.findView(com.renbetec.cn.R.id.e9);

        feeButton = (TextView) viewFinder.findView(com.renbetec.cn.R.id.ei);
    }

    @Override
    protected void initListeners() {
        // The address row is found by id here, not kept in a field.
        viewFinder.findView(com.renbetec.cn.R.id.eb).setOnClickListener(this::openAddressSelector);
        submitButton.setOnClickListener(this::onSubmitClick);
        topBar.setRightOnClickListener(this::openRecords);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // a non-empty result is the input cut down to four decimals
                String limited = NumberUtils.limitDecimalInput(s, 4);
                // setText here fires this watcher again, so the nested call ends only once
                // limitDecimalInput returns empty; an empty result leaves the typed text as it is.
                if (!TextUtils.isEmpty(limited)) {
                    amountInput.setText(limited);
                }
                // Runs after each edit, so the submit state always follows the current text.
                onVerifyChanged();
            }
        });
        feeButton.setOnClickListener(this::onFeeClick);
    }

    void openAddressSelector(View view) {
        Intent intent = new Intent(this, ETHManagerVirtualAddressActivity.class)
                .putExtra("select_address", true)
                .putExtra("coin_type", ((ETHWithdrawPresenter) getPresenter()).getCoinType());
        // Passes select_address true so the list is opened for picking an address, together with
        // the coin type.
        startActivityForResult(intent, 200);
    }

    void onSubmitClick(View view) {
        ((ETHWithdrawPresenter) getPresenter()).submitWithdraw();
    }

    void openRecords(View view) {
        // Type false marks the withdrawal side; the deposit screen passes true.
        Intent intent = new Intent(this, ETHFinanceRecordActivity.class)
                .putExtra("type", false)
                .putExtra("coin_type", ((ETHWithdrawPresenter) getPresenter()).getCoinType());
        startActivityForResult(intent, 204);
    }

    /**
     * The presenter loads the limits, and the rows arrive later through showInfoRows.
     */
    void onFeeClick(View view) {
        ((ETHWithdrawPresenter) getPresenter()).loadWithdrawLimits();
    }

    protected ETHWithdrawPresenter createPresenter() {
        return new ETHWithdrawPresenter();
    }

    protected ETHWithdrawPresenter.ETHWithdrawView getViewContract() {
        return this;
    }

    @Override
    public void showTotalBalance(String balance) {
        // Uses the same cy pattern as the deposit screen, but the balance is inserted as received,
        // without precision formatting.
        viewFinder.findTextView(com.renbetec.cn.R.id.ea).setText(String.format(getString(com.renbetec.cn.R.string.cy), balance, ((ETHWithdrawPresenter) getPresenter()).getCoinName()));
    }

    @Override
    public void showTitle(String title) {
        topBar.setTitle(title);
    }

    /**
     * Setting empty text fires the amount watcher, and onVerifyChanged then disables submit
     * because the amount is empty; the verification inputs held by the auth helper are cleared
     * too.
     */
    @Override
    public void clearAmount() {
        amountInput.setText("");
        ((ETHWithdrawPresenter) getPresenter()).getAuthHelper().clearInputs();
    }

    @Override
    public void showSelectedAddress(VirtualAddressInfo info) {
        // Only level "security" gets the a66 icon before the alias; every other level clears the
        // drawables so an earlier icon does not remain.
        if ("security".equals(info.getLevel())) {
            viewFinder.findTextView(com.renbetec.cn.R.id.ed).setCompoundDrawablesWithIntrinsicBounds(com.renbetec.cn.R.drawable.a66, 0, 0, 0);
        } else {
            viewFinder.findTextView(com.renbetec.cn.R.id.ed).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        viewFinder.findTextView(com.renbetec.cn.R.id.ed).setText(info.getAlias());
        // Example: an address starting "0x" is shown as stored; any other address is first passed
        // with the coin type through AddressUtils.normalizeAddress.
        if (!info.getAddress().startsWith("0x")) {
            viewFinder.findTextView(com.renbetec.cn.R.id.ee).setText(AddressUtils.normalizeAddress(((ETHWithdrawPresenter) this.getPresenter()).getCoinType(), info.getAddress()));
        } else {
            viewFinder.findTextView(com.renbetec.cn.R.id.ee).setText(info.getAddress());
        }
    }

    @Override
    public void showFrozenBalance(String frozenBalance) {
        // Frozen balance followed by a space and the coin name.
        viewFinder.findTextView(com.renbetec.cn.R.id.ej).setText(frozenBalance + " " + ((ETHWithdrawPresenter) getPresenter()).getCoinName());
        // The string from getCoinPrecision is used as the format pattern, with the frozen balance
        // as its argument.
        balanceHintText.setText(String.format(((ETHWithdrawPresenter) getPresenter()).getCoinPrecision(), frozenBalance));
    }

    @Override
    public String getAmountText() {
        // Reads the same field as amountInput, trimmed, so text that is only spaces counts as
        // empty.
        return viewFinder.findEditText(com.renbetec.cn.R.id.eh).getText().toString().trim();
    }

    @Override
    public ViewGroup getContainer() {
        return (ViewGroup) viewFinder.findView(com.renbetec.cn.R.id.el);
    }

    @Override
    public void onVerifyChanged() {
        boolean verified = ((ETHWithdrawPresenter) getPresenter()).isVerified();
        String amount = getAmountText();
        // Example: amount "" keeps submit off even when verified is true; amount "1.5" with
        // verified true turns it on, and with verified false turns it off.
        boolean enabled = !TextUtils.isEmpty(amount) ? verified : false;
        submitButton.setEnabled(enabled);
    }

    @Override
    public void showInfoRows(List<BalanceItem> rowList) {
        // Only the first call inflates and configures the popup; later calls only swap the adapter
        // and show it again.
        if (null == addressPopup) {
            View popupView = View.inflate(this, com.renbetec.cn.R.layout.fr, null);
            // A tap on the popup's root view closes it.
            popupView.setOnClickListener(this::dismissPopup);

            popupRecyclerView = popupView.findViewById(com.renbetec.cn.R.id.a8j);
            popupRecyclerView.addItemDecoration(new VerticalDividerItemDecoration(ContextCompat.getDrawable(this, com.renbetec.cn.R.color.f), DisplayUtils.dipToPx(0.5f), false));
            popupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Full-screen popup, focusable so it takes input and the back key.
            addressPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addressPopup.setFocusable(true);
            addressPopup.setOutsideTouchable(true);
            // PopupWindow needs a background on older platform versions to close on outside
            // touches, so an empty BitmapDrawable is set.
            addressPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        popupRecyclerView.setAdapter(new ListAdapter<>(rowList));
        // Shown centred over the window's decor view.
        addressPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    void dismissPopup(View view) {
        // The popup is null until showInfoRows has run once.
        if (addressPopup != null) {
            addressPopup.dismiss();
        }
    }
}
