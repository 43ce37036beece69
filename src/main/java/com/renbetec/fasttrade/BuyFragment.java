/*
 * Buy panel for the fast trade screen. The user enters a cash amount by typing, by plus and minus
 * steps of 10, or by dragging the seek bar, and the coin total shown is that amount divided by
 * getPrice(). All inputs start disabled in initViews, and dispatchResult enables them when the
 * "cny" balance it receives is nonzero; it also sets the seek bar maximum to that balance, capped
 * at 100000. The edit text, seek bar and step buttons stay in step through the shared amount field
 * and the tracking flag. The buy button runs a KYC check before it submits the amount text as an
 * order.
 */
package com.renbetec.fasttrade;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.fasttrade.ui.BaseTradeFragment;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.TextMoveLayout;
import com.renbetec.view.TradeEdit;

import java.util.Map;

public class BuyFragment extends BaseTradeFragment {
    /**
     * Cash amount now entered. The text watcher, the step buttons and reset all write it.
     */
    double amount = 0D;
    /**
     * Integer cap on the seek bar maximum, compared against the whole-number balance in
     * dispatchResult.
     */
    int maxLimit = 100000;
    /**
     * Cap used when a dragged percentage is turned into an amount; a balance at or above it is
     * scaled against this value instead.
     */
    double maxLimitValue = 100000D;
    public Button buyButton;
    public TextView priceText;
    public TextView balanceText;
    TextView limitText;
    private TextView progressLabel;
    private View rootView;
    private SeekBar seekBar;
    private ViewGroup moveLayout;
    private int layoutWidth;
    private TextView maxButton;
    private TradeEdit amountEdit;
    private ImageView plusButton;
    private ImageView minusButton;
    /**
     * Seek bar maximum: the balance truncated to an int and capped at maxLimit. It is also the
     * divisor when progress is turned into a percent.
     */
    int maxValue;
    /**
     * True only between the start and the stop of a seek bar drag. While it is set the bar writes
     * the edit text and the watcher does not write the bar, so the two do not feed back into each
     * other.
     */
    private boolean tracking;
    private TextView totalText;
    /**
     * Available cash from the last dispatchResult; it stays zero until assets arrive.
     */
    double balance = 0D;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_fast_buy, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = getContentView();
        // The screen width in pixels sets the horizontal position of the percent label in the
        // progress listener.
        layoutWidth = DisplayUtils.getScreenWidth();
        // The percent label is built in code and added to the move layout, so each progress change
        // can move it with layout().
        progressLabel = new TextView(getActivity());
        progressLabel.setTextColor(primaryColor);
        progressLabel.setTextSize(16);

        seekBar = rootView.findViewById(R.id.yz);
        priceText = rootView.findViewById(R.id.z1);
        balanceText = rootView.findViewById(R.id.z2);
        limitText = rootView.findViewById(R.id.z0);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moveLayout = (TextMoveLayout) rootView.findViewById(R.id.yy);
        moveLayout.addView(progressLabel, layoutParams);

        // 最大长度<layoutWidth
        progressLabel.layout(0, 0, layoutWidth, progressLabel.getHeight());
        progressLabel.setTextSize(14f);
        buyButton = rootView.findViewById(R.id.z3);
        amountEdit = rootView.findViewById(R.id.yw);
        minusButton = rootView.findViewById(R.id.yu);
        plusButton = rootView.findViewById(R.id.x0);
        // Draws the minus button above any overlapping sibling in its parent.
        minusButton.bringToFront();
        totalText = rootView.findViewById(R.id.yx);
        totalText.setText(String.format(getResources().getString(R.string.fq), "0.0000"));
        maxButton = rootView.findViewById(R.id.z4);
        // Inputs stay disabled until dispatchResult reports a nonzero balance.
        plusButton.setEnabled(false);
        minusButton.setEnabled(false);
        seekBar.setEnabled(false);
        amountEdit.setEnabled(false);
        // Fills the currency labels for the current symbol straight away, before any assets
        // arrive.
        updatePrice(getSymbolCode());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        seekBar.setOnSeekBarChangeListener(new BuyProgressListener());
        // The touch listener is attached next to the change listener; its class is defined in the
        // base fragment's scope.
        seekBar.setOnTouchListener(new TouchInterceptListener());
        maxButton.setOnClickListener(new LoginClickListener());
        buyButton.setOnClickListener(new BuyKycClickListener());
        amountEdit.addTextChangedListener(new BuyAmountWatcher());
        plusButton.setOnClickListener(new BuyIncreaseListener());
        minusButton.setOnClickListener(new BuyDecreaseListener());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void selectTab(int index) {
        super.selectTab(index);
        // Switching tabs clears the entered amount and the bar position.
        reset();
    }

    public void reset() {
        // With the watcher attached, clearing the text runs its empty branch, which zeroes amount
        // and resets the total label.
        amountEdit.setText("");
        seekBar.setProgress(0);
        amount = 0D;
    }

    @Override
    public void updatePrice(String marketSellCoinQuote) {
        // The quote coin is found in two steps: first the prefix of the market code, then the
        // suffix of that prefix. It fills the price label, the balance label and the button label.
        String coin = SymbolUtils.extractCoinPrefix(marketSellCoinQuote);
        String quoteCoin = SymbolUtils.getSymbolSuffix(coin);
        priceText.setText(String.format(getResources().getString(R.string.sj), quoteCoin));
        balanceText.setText(String.format(getResources().getString(R.string.as), quoteCoin));
        buyButton.setText(getResources().getString(R.string.v5) + quoteCoin);
    }

    @Override
    public void dispatchResult(String symbol, Map<String, String> assets) {
        super.dispatchResult(symbol, assets);
        // Cash is read from the "cny" entry of the asset map, whatever the symbol is.
        String availableCash = assets.get("cny");
        balance = NumberUtils.parseDouble(availableCash);
        // Any nonzero balance enables the inputs; a zero balance disables them again.
        boolean enabled = balance != 0;
        plusButton.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        amountEdit.setEnabled(enabled);

        // The cast drops the fraction. A balance of 2500.75 gives a maximum of 2500, while 250000
        // is cut to 100000 and the limit label shows 100000.
        maxValue = (int) (balance);
        if (maxValue >= maxLimit) {
            maxValue = maxLimit;
            limitText.setText(maxLimit + getResources().getString(R.string.a6l));

        } else {
            String s = NumberUtils.format(balance, CoinPrecisionUtils.getPrecision(TradeType.BITEX, false));
            limitText.setText(s + getResources().getString(R.string.a6l));
        }
        // The maximum is in whole cash units, so progress equals the whole part of the amount.
        seekBar.setMax(maxValue);
    }


    /**
     * Plus button. An empty field starts at 10; otherwise it adds 10. A click that would pass
     * 100000 is undone and ignored, and the result is clamped to the balance, so 95 with a balance
     * of 100 becomes 100.
     */
    private class BuyIncreaseListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                amount = 10D;
                amountEdit.setText(NumberUtils.format(amount, CoinPrecisionUtils.getPrecision(TradeType.BITEX, false)));
            } else {
                amount += 10D;
                if (amount > 100000) {
                    amount -= 10D;
                    return;
                }
                if (amount > BuyFragment.this.balance) amount = BuyFragment.this.balance;
                amountEdit.setText(NumberUtils.format(amount, CoinPrecisionUtils.getPrecision(TradeType.BITEX, false)));
            }
            // The coin total is amount divided by price, or 0 when the price is not positive. An
            // amount of 100 at a price of 50000 gives 0.002.
            double coinTotal = getPrice() > 0 ? (amount / getPrice()) : 0D;
            totalText.setText(String.format(getResources().getString(R.string.fq), NumberUtils.format(coinTotal, CoinPrecisionUtils.getPrecision(TradeType.BITEX, true))));
            seekBar.setProgress((int) amount);
        }
    }

    /**
     * Minus button. It does nothing on an empty field; otherwise it subtracts 10 and floors the
     * result at 0. The seek bar is then moved by the text watcher, not by this listener.
     */
    private class BuyDecreaseListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                return;
            }
            amount -= 10D;
            if (amount < 0) amount = 0D;
            amountEdit.setText(NumberUtils.format(amount, CoinPrecisionUtils.getPrecision(TradeType.BITEX, false)));
            double coinTotal = getPrice() > 0 ? (amount / getPrice()) : 0D;
            totalText.setText(String.format(getResources().getString(R.string.fq), NumberUtils.format(coinTotal, CoinPrecisionUtils.getPrecision(TradeType.BITEX, true))));
        }
    }

    class BuyKycClickListener implements View.OnClickListener {

        private BuyKycClickListener() {
        }

        void submit(){
           // Submits the raw edit text as the amount, using the BITEX symbol held in the settings
           // store. The sell fragment passes false in the last position where this passes true.
           tradeHelper.submitOrder(TradeType.BITEX, TradeSettingsStore.getInstance().getSymbol(TradeType.BITEX), 1, "", amountEdit.getText().toString(), true);
        }
        @Override
        public void onClick(View v) {
            // The order is submitted only from the callback that KycManager runs after its check.
            KycManager.getInstance().checkKyc(getActivity(), () -> submit());
        }
    }

    private class BuyAmountWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString())) {
                String content = editable.toString();
                // A lone dot is rewritten to "0.". That setText runs this watcher again, which
                // parses "0." as 0.
                if (content.equals(".")) {
                    amountEdit.setText("0.");
                    return;
                } else if(content.contains(".") && (content.length() - 1 - content.indexOf(".")) > 2) {
                    content = content.substring(0, content.indexOf(".") + 3);
                    AppLogger.debug("小数点过了content=",content);
                    amountEdit.setText(content);
                    amountEdit.setSelection(content.length());
                    return;
                }
                else{
                    // The parsed value becomes the shared amount before the limits are checked.
                    amount = Double.valueOf(content);
                    // Above 100000, or above the balance, the last typed character is dropped and
                    // a toast is shown. The watcher runs again on the shorter text, so typing
                    // 100001 leaves 10000.
                    if(amount>100000){
                        amountEdit.setText(editable.toString().substring(0, editable.toString().length() - 1));
                        ToastUtils.show(getActivity(), "最大金额不能超过10万");
                        return;
                    }
                    else if (amount>balance){
                        ToastUtils.show(getActivity(), "最大金额不能超过可用余额");
                        amountEdit.setText(editable.toString().substring(0, editable.toString().length() - 1));
                        return;
                    }else {
                        double coinTotal = getPrice()>0?(amount / getPrice()):0D;
                        String totalLabel = String.format(getString(R.string.fq), NumberUtils.format(coinTotal, CoinPrecisionUtils.getPrecision(TradeType.BITEX, true)));
                        totalText.setText(totalLabel);
                    }
                }
            } else {
                // Empty text zeroes the amount and shows a zero coin total.
                amount = 0D;
                totalText.setText(String.format(getResources().getString(R.string.fq), "0.0000"));
            }
            // Puts the cursor at the end after each accepted edit.
            amountEdit.setSelection(editable.toString().length());
            // During a drag the bar is the source of the text, so progress is not written back.
            // Otherwise the bar takes the whole-unit amount.
            if (!tracking) {
                seekBar.setProgress((int) amount);
            }
        }
    }

    private class BuyProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int percent = progress;
            if (maxValue != 0) {
                // Progress becomes a percent of maxValue by integer division, so progress 1250 out
                // of 2500 gives 50. With a maximum of 0 the raw progress is shown as the percent.
                percent = progress * 100 / maxValue;
            }

            // The label sits at 80% of the percent position plus 20 px. With a width of 1000 at
            // 50%, x is 420. The label is pulled back 30 px at 100 percent.
            progressLabel.layout((int) (percent * (layoutWidth / 100F) * 0.8) - (percent == 100 ? 30 : 0) + 20, 20, layoutWidth + 5, 80);

            progressLabel.setText(percent + "%");
            // Only a drag writes the amount: the percent is applied to the balance, or to 100000
            // once the balance reaches it. At 50% of a balance of 2500 the field gets 1250, and
            // the watcher then checks that value.
            if (tracking) {
                double available = BuyFragment.this.balance;
                double ratio = percent / Double.valueOf(100D);
                if (available < maxLimitValue) {
                    double value = ratio * available;
                    amountEdit.setText(NumberUtils.format(value, CoinPrecisionUtils.getPrecision(TradeType.BITEX, false)));
                } else {
                    amountEdit.setText(NumberUtils.format(ratio * maxLimitValue, CoinPrecisionUtils.getPrecision(TradeType.BITEX, false)));
                }
            }
        }
    }
}
