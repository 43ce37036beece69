/*
 * Runs a coin transfer screen between two accounts for one of five coins, with the currency and
 * direction held by a WithdrawPresenter. The presenter reports the balance through showBalance,
 * which orders the account labels by direction. Each edit of the amount is trimmed to precision
 * and checked against zero and the balance to enable submit. Choosing a coin in the radio group
 * sets the presenter's currency, updates the icon, clears the input and reloads the balance.
 * Returning from AssetAccountChangeActivity sets the direction and reloads the balance as well.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetec.account.ui.AssetAccountChangeActivity;
import com.renbetec.app.BaseFragment;
import com.renbetec.baselib.mvp.PresenterBase;
import com.renbetec.baselib.mvp.ViewBase;
import com.renbetec.cn.R;
import com.renbetec.finance.presenter.WithdrawPresenter;
import com.renbetec.finance.presenter.WithdrawPresenter.WithdrawView;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.math.BigDecimal;

public class CoinTransferFragment extends BaseFragment implements WithdrawView {

    private TextView balanceText;
    private EditText amountInput;
    private TextView submitButton;
    private TextView primaryLabel;
    private TextView secondaryLabel;
    /**
     * Shows the symbol image of the presenter's current currency; both the radio listener and
     * showLoading update it.
     */
    private ImageView coinIcon;
    private RadioGroup coinRadioGroup;
    private RelativeLayout accountSwitchLayout;

    @Override
    protected void initViews() {
        super.initViews();
        // The listeners and presenter callbacks use these fields without null checks, so they rely
        // on this lookup having run first.
        balanceText = (TextView) viewFinder.findView(R.id.yb);
        amountInput = (EditText) viewFinder.findView(R.id.ye);
        submitButton = (TextView) viewFinder.findView(R.id.yf);
        primaryLabel = (TextView) viewFinder.findView(R.id.y8);
        secondaryLabel = (TextView) viewFinder.findView(R.id.yc);
        coinIcon = (ImageView) viewFinder.findView(R.id.ya);
        coinRadioGroup = (RadioGroup) viewFinder.findView(R.id.y1);
        accountSwitchLayout = (RelativeLayout) viewFinder.findView(R.id.y7);
    }

    /**
     * Withdraw puts string fs on top and mo below, and deposit swaps them. A null balance shows
     * "--". Otherwise the value is cut to four places, so 0.123456 shows as 0.1234. Submit is
     * enabled for any non-empty field, without checking it against the balance.
     */
    @Override
    public void showBalance(BigDecimal balance, boolean isWithDraw) {
        if (isWithDraw) {
            primaryLabel.setText(R.string.fs);
            secondaryLabel.setText(R.string.mo);
        } else {
            primaryLabel.setText(R.string.mo);
            secondaryLabel.setText(R.string.fs);
        }
        if (balance == null) {
            balanceText.setText("--");
        } else {
            balanceText.setText(balance.setScale(4, BigDecimal.ROUND_DOWN).toString());
        }
        if(TextUtils.isEmpty(amountInput.getText())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Clearing the field runs the text watcher, which disables submit while the field stays empty.
     */
    @Override
    public void showTransferDone() {
        amountInput.setText("");
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction word sent with the amount comes from the presenter's current
                // isWithdraw flag.
                if (((WithdrawPresenter) getPresenter()).isWithdraw()) {
                    ((WithdrawPresenter) getPresenter()).submitTransfer(amountInput.getText().toString(), "withdraw");
                } else {
                    ((WithdrawPresenter) getPresenter()).submitTransfer(amountInput.getText().toString(), "deposit");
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

            // Trims the input to the allowed precision; submit is enabled only for a non-zero amount within the balance.
            @Override
            public void afterTextChanged(Editable s) {
                // Precision comes from CoinPrecisionUtils for TradeType.PRO with the flag true.
                // Writing the trimmed text back with setText runs this watcher again before the
                // checks below continue.
                String limited = NumberUtils.limitDecimals(s, CoinPrecisionUtils.getPrecision(TradeType.PRO, true));
                if (!TextUtils.isEmpty(limited)) {
                    amountInput.setText(limited);
                }
                if (!TextUtils.isEmpty(amountInput.getText())) {
                    BigDecimal amount = new BigDecimal(amountInput.getText().toString());
                    // compareTo ignores scale, so "0" and "0.0000" both keep submit off.
                    if (amount.compareTo(BigDecimal.ZERO) == 0) {
                        submitButton.setEnabled(false);
                    } else {
                        // A null balance counts as zero, so any positive amount is then refused.
                        BigDecimal balance = ((WithdrawPresenter) getPresenter()).getBalance();
                        if (balance == null) {
                            balance = BigDecimal.ZERO;
                        }
                        BigDecimal inputAmount = new BigDecimal(amountInput.getText().toString());
                        // The message string a2o is passed to format with no arguments, so it
                        // never shows the balance. With a balance of 1.5 and an input of 2, the
                        // toast appears and submit turns off.
                        if (inputAmount.compareTo(balance) > 0) {
                            ToastUtils.show(getActivity(), String.format(getString(R.string.a2o)));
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

        // Unlike the CNY screen, this sends new_account_transfer as false along with the current
        // currency under transfer_coin_type, using request code 1.
        accountSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AssetAccountChangeActivity.class);
                intent.putExtra("new_account_transfer", false);
                intent.putExtra("transfer_coin_type", ((WithdrawPresenter) getPresenter()).getCurrency());
                startActivityForResult(intent, 1);
            }
        });

        coinRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each of the five radio ids maps to a currency code. Any other id leaves the
                // currency unchanged, but the icon update, input clearing and reload below still
                // run.
                switch (checkedId) {
                    case R.id.y2:
                        ((WithdrawPresenter) getPresenter()).setCurrency("btc");
                        break;
                    case R.id.y3:
                        ((WithdrawPresenter) getPresenter()).setCurrency("ltc");
                        break;
                    case R.id.y4:
                        ((WithdrawPresenter) getPresenter()).setCurrency("bcc");
                        break;
                    case R.id.y5:
                        ((WithdrawPresenter) getPresenter()).setCurrency("eth");
                        break;
                    case R.id.y6:
                        ((WithdrawPresenter) getPresenter()).setCurrency("etc");
                        break;
                }
                // The currency is set first, so the icon and loadBalance both use the new coin.
                // Clearing the input disables submit until the user types an amount against the
                // new balance.
                coinIcon.setImageResource(SymbolUtils.getSymbolDepth(((WithdrawPresenter) getPresenter()).getCurrency(), true));
                amountInput.setText("");
                ((WithdrawPresenter) getPresenter()).loadBalance(((WithdrawPresenter) getPresenter()).isWithdraw(), false);
            }
        });
    }

    /**
     * Only refreshes the coin icon for the current currency, with the flag true.
     */
    @Override
    public void showLoading() {
        coinIcon.setImageResource(SymbolUtils.getSymbolDepth(((WithdrawPresenter) getPresenter()).getCurrency() ,true));
    }

    /**
     * Creation goes through createPresenter and getPresenterCallback, which subclasses may
     * override; every cast here expects a WithdrawPresenter.
     */
    @Override
    protected PresenterBase onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected ViewBase buildPresenterView() {
        return getPresenterCallback();
    }

    protected WithdrawPresenter createPresenter() {
        return new WithdrawPresenter();
    }

    protected WithdrawView getPresenterCallback() {
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dj, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 is handled. A missing isWithDraw extra reads as
        // false. The direction is stored before loadBalance, so later submits and labels follow
        // it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    boolean isWithDraw = data.getBooleanExtra("isWithDraw", false);
                    ((WithdrawPresenter) getPresenter()).setWithdraw(isWithDraw);
                    ((WithdrawPresenter) getPresenter()).loadBalance(isWithDraw, true);
                    break;
            }
        }
    }
}
