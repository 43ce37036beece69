/*
 * Runs a CNY transfer screen between two accounts, with the direction (withdraw or deposit) held
 * by an AssetWithdrawPresenter. The presenter pushes the available amount into showAmount, which
 * orders the two account labels by direction. Each edit of the amount field is trimmed to the
 * allowed precision and checked against zero and the presenter's available amount, which decides
 * whether submit is enabled. Submitting hands the typed text and a direction word to the
 * presenter. Tapping the account row opens AssetAccountChangeActivity for a result, and the flag
 * it returns resets the direction and reloads the amount.
 */
package com.renbetec.finance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.account.ui.AssetAccountChangeActivity;
import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.finance.presenter.AssetWithdrawPresenter;
import com.renbetec.finance.presenter.AssetWithdrawPresenter.AssetWithdrawView;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.math.BigDecimal;

public class CnyTransferFragment extends BaseFragment implements AssetWithdrawView {

    private TextView balanceText;
    private EditText amountInput;
    private TextView submitButton;
    private TextView primaryLabel;
    private TextView secondaryLabel;
    private RelativeLayout accountSwitchLayout;

    @Override
    protected void initViews() {
        super.initViews();
        // Every widget is looked up through viewFinder here; the listeners and presenter callbacks
        // use these fields without null checks, so they rely on this having run first.
        balanceText = (TextView) viewFinder.findView(R.id.yb);
        amountInput = (EditText) viewFinder.findView(R.id.ye);
        submitButton = (TextView) viewFinder.findView(R.id.yf);
        primaryLabel = (TextView) viewFinder.findView(R.id.y8);
        secondaryLabel = (TextView) viewFinder.findView(R.id.yc);
        accountSwitchLayout = (RelativeLayout) viewFinder.findView(R.id.y7);
    }

    /**
     * Called by the presenter. Withdraw puts string ht on top and n8 below, and deposit swaps
     * them. The amount is cut, not rounded, to two places, so 12.349 shows as 12.34. Submit is
     * enabled for any non-empty field, without checking the amount against the new balance.
     */
    @Override
    public void showAmount(BigDecimal amount, boolean isWithDraw) {
        if (isWithDraw) {
            primaryLabel.setText(R.string.ht);
            secondaryLabel.setText(R.string.n8);
        } else {
            primaryLabel.setText(R.string.n8);
            secondaryLabel.setText(R.string.ht);
        }
        balanceText.setText(amount.setScale(2, BigDecimal.ROUND_DOWN).toString());
        if(TextUtils.isEmpty(amountInput.getText())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Only sets the coin icon to the CNY symbol image, with the second flag false.
     */
    @Override
    public void showLoading() {
        ImageView coinIcon = (ImageView) viewFinder.findView(R.id.ya);
        coinIcon.setImageResource(SymbolUtils.getSymbolDepth("cny", false));
    }

    /**
     * Clearing the field runs the text watcher, which disables submit while the field stays empty.
     */
    @Override
    public void onWithdrawSuccess() {
        amountInput.setText("");
    }

    @Override
    protected void initListeners() {
        // The direction word is read from the presenter at click time, so it follows the last
        // account switch.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((AssetWithdrawPresenter) getPresenter()).isWithDraw()) {
                    ((AssetWithdrawPresenter) getPresenter()).submitWithdraw(amountInput.getText().toString(), "withdraw");
                } else {
                    ((AssetWithdrawPresenter) getPresenter()).submitWithdraw(amountInput.getText().toString(), "deposit");
                }
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Trims the input to the allowed precision; submit is enabled only for a non-zero amount within the available amount.
            @Override
            public void afterTextChanged(Editable s) {
                // Precision comes from CoinPrecisionUtils for TradeType.BITEX. When limitDecimals
                // returns text, setText writes it back, and that runs this watcher again with the
                // new text before the checks below go on.
                String limited = NumberUtils.limitDecimals(s, CoinPrecisionUtils.getPrecision(TradeType.BITEX, false));
                if (!TextUtils.isEmpty(limited)) {
                    amountInput.setText(limited);
                }
                if (!TextUtils.isEmpty(amountInput.getText())) {
                    BigDecimal amount = new BigDecimal(amountInput.getText().toString());
                    // compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero and keep
                    // submit off.
                    if (amount.compareTo(BigDecimal.ZERO) == 0) {
                        submitButton.setEnabled(false);
                    } else {
                        // A null available amount is treated as zero, so any positive input is
                        // then over the limit.
                        BigDecimal balance = ((AssetWithdrawPresenter) getPresenter()).getAvailableAmount();
                        if (balance == null) {
                            balance = BigDecimal.ZERO;
                        }
                        BigDecimal inputAmount = new BigDecimal(amountInput.getText().toString());
                        if (inputAmount.compareTo(balance) > 0) {
                            // A zero balance fills the message with the fixed text "0.00".
                            // Otherwise balance.toString() keeps the balance's own scale: with a
                            // balance of 3.5 and an input of 4, the message shows "3.5" and submit
                            // turns off.
                            if (BigDecimal.ZERO.compareTo(balance) == 0) {
                                ToastUtils.show(getActivity(), String.format(getString(R.string.c5), "0.00"));
                            } else {
                                ToastUtils.show(getActivity(), String.format(getString(R.string.c5), balance.toString()));
                            }
                            submitButton.setEnabled(false);
                        } else {
                            submitButton.setEnabled(true);
                        }
                    }
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        // Opens the account picker with new_account_transfer set to true and request code 1, the
        // only code onActivityResult handles.
        accountSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AssetAccountChangeActivity.class);
                intent.putExtra("new_account_transfer", true);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Creation goes through createPresenter and getPresenterCallback, which subclasses may
     * override; every cast in this class expects an AssetWithdrawPresenter.
     */
    @Override
    protected PresenterBase onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected ViewBase buildPresenterView() {
        return getPresenterCallback();
    }

    protected AssetWithdrawPresenter createPresenter() {
        return new AssetWithdrawPresenter();
    }

    protected AssetWithdrawView getPresenterCallback() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dw, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A missing isWithDraw extra reads as false,
        // meaning deposit. The flag is stored on the presenter before loadAmount, so later submits
        // use the new direction.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    boolean isWithDraw = data.getBooleanExtra("isWithDraw", false);
                    ((AssetWithdrawPresenter) getPresenter()).setWithDraw(isWithDraw);
                    ((AssetWithdrawPresenter) getPresenter()).loadAmount(isWithDraw, true);
                    break;
            }
        }
    }
}
