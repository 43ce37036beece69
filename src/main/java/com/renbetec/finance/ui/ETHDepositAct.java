/*
 * Shows a deposit screen whose content is pushed by DepositAddressPresenter through the view
 * contract methods. Each contract method writes into a view bound in initViews, so those calls
 * depend on initViews having run first. The record button copies the shown address to the
 * clipboard. The top bar's right button opens the record list with type true and the presenter's
 * coin type.
 */
package com.renbetec.finance.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.app.BaseActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.finance.presenter.DepositAddressPresenter;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.TopBar;

public class ETHDepositAct extends BaseActivity implements DepositAddressPresenter.DepositAddressView {
    private TopBar topBar;
    private TextView statusText;
    private ImageView qrCodeView;
    private View copyLayout;
    private TextView amountText;
    private TextView addressText;
    private TextView recordButton;

    /**
     * Returns this activity through getViewContract, so the base class pairs the presenter with
     * this screen as its view.
     */
    @Override
    protected ViewBase getMvpView() {
        return getViewContract();
    }

    @Override
    protected BasePresenter getMvpPresenter() {
        return createPresenter();
    }

    /**
     * The base class uses this layout id; every id looked up in initViews must exist in that
     * layout.
     */
    @Override
    protected int getLayoutId() {
        return com.renbetec.cn.R.layout.a2;
    }

    @Override
    protected void initViews() {
        amountText = (TextView) viewFinder.findView(com.renbetec.cn.R.id.e2);
        copyLayout = viewFinder.findView(com.renbetec.cn.R.id.e3);
        qrCodeView = (ImageView) viewFinder.findView(com.renbetec.cn.R.id.e5);
        addressText = (TextView) viewFinder.findView(com.renbetec.cn.R.id.e6);
        topBar = (TopBar) viewFinder.findView(com.renbetec.cn.R.id.e0);
        statusText = (TextView) viewFinder.findView(com.renbetec.cn.R.id.e8);
        recordButton = (TextView) viewFinder.findView(com.renbetec.cn.R.id.e7);
    }

    /**
     * Passes type true; ETHWithdrawAct opens the same record activity with false, so the flag
     * tells the two entry points apart.
     */
    void openRecords(View view) {
        Intent intent = new Intent(this, ETHFinanceRecordActivity.class)
                .putExtra("type", true)
                .putExtra("coin_type", ((DepositAddressPresenter) getPresenter()).getCoinType());
        startActivity(intent);
    }

    @Override
    protected void initListeners() {
        topBar.setRightOnClickListener(this::openRecords);
        // This click copies the address; the record list is reached only through the top bar.
        recordButton.setOnClickListener(this::copyAddress);
    }

    void copyAddress(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Both the label and the text are the currently displayed address, so before showQrCode
        // runs this copies whatever text the layout gives the view.
        ClipData data = ClipData.newPlainText(addressText.getText(), addressText.getText());
        clipboardManager.setPrimaryClip(data);
        ToastUtils.show(this, com.renbetec.cn.R.string.b_);
    }

    /**
     * Called by getMvpPresenter, and it builds a new presenter on each call.
     */
    protected DepositAddressPresenter createPresenter() {
        return new DepositAddressPresenter();
    }

    protected DepositAddressPresenter.DepositAddressView getViewContract() {
        return this;
    }


    @Override
    public void setAddress(String balance) {
        // The balance is formatted to the TradeType.BITEX precision and put into the cy pattern
        // together with the presenter's coin name.
        amountText.setText(String.format(getString(com.renbetec.cn.R.string.cy), NumberUtils.formatAmount(balance, CoinPrecisionUtils.getPrecision(TradeType.BITEX, true)), ((DepositAddressPresenter) getPresenter()).getCoinNameText()));
    }

    @Override
    public void setTitle(String description) {
        statusText.setText(description);
    }

    @Override
    public void showQrCode(String address, Bitmap bitmap) {
        addressText.setText(address);
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    /**
     * Puts the given string into the top bar title.
     */
    @Override
    public void setBalance(String title) {
        topBar.setTitle(title);
    }
}
