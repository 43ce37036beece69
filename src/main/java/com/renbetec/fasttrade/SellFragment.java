/*
 * Sell panel for the fast trade screen. The user enters a coin quantity, and the cash total shown
 * is that quantity times getPrice(). dispatchResult reads the available amount of the symbol's
 * coin, caps it so its value at the current price stays within 100000, trims it to four decimals,
 * and sets the seek bar maximum in steps of 0.0001 coin. The 0.01 plus and minus steps and the
 * seek bar write through the edit field, as typing does. The field's watcher checks the quantity
 * against sellableAmount and moves the bar unless a drag is under way. The sell button submits the
 * text as an order after a KYC check.
 */
package com.renbetec.fasttrade;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.renbetec.fasttrade.ui.FastTradeActivity;
import com.renbetec.kyc.manager.KycManager;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.TextMoveLayout;
import com.renbetec.view.TradeEdit;

import java.util.Map;

public class SellFragment extends BaseTradeFragment {
    public TextView balanceText;
    public TextView unitText;
    public ImageView coinIcon;
    double amount = 0D;
    private View rootView;
    private TradeEdit amountEdit;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView totalText;
    private TextView maxAmountText;
    SeekBar seekBar;
    /**
     * True only during a seek bar drag. It stops the watcher from writing progress back while the
     * bar is writing the text.
     */
    private boolean tracking;
    private TextView progressLabel;
    private TextMoveLayout moveLayout;
    private int layoutWidth;
    private TextView maxButton;
    public Button sellButton;
    /**
     * Seek bar maximum in ten-thousandths of a coin, so one progress step is 0.0001.
     */
    private int maxProgress;
    /**
     * Coin quantity that can be sold: the available balance, capped by value and trimmed to four
     * decimals in dispatchResult.
     */
    private double sellableAmount = 0D;
    /**
     * Cap in cash on the value of the sellable quantity at the current price.
     */
    private double maxAmountValue = 100000D;
    public int resumedFlag = 0;
    FastTradeActivity activity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dp, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        layoutWidth = DisplayUtils.getScreenWidth();
        // The cast needs the host to be a FastTradeActivity; any other activity throws
        // ClassCastException here.
        activity = (FastTradeActivity) getActivity();
        rootView = getContentView();
        amountEdit = rootView.findViewById(R.id.yw);
        minusButton = rootView.findViewById(R.id.wz);
        plusButton = rootView.findViewById(R.id.x0);
        totalText = rootView.findViewById(R.id.z6);
        seekBar = rootView.findViewById(R.id.yz);
        maxAmountText = rootView.findViewById(R.id.z0);
        sellButton = rootView.findViewById(R.id.z3);

        // The percent label is built in code and added to the move layout, so each progress change
        // can move it with layout().
        progressLabel = new TextView(getActivity());
        progressLabel.setTextColor(primaryColor);
        progressLabel.setTextSize(14f);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moveLayout = rootView.findViewById(R.id.yy);
        moveLayout.addView(progressLabel, layoutParams);
        //最大长度<layoutWidth
        progressLabel.layout(0, 0, layoutWidth, progressLabel.getHeight());
        maxButton = rootView.findViewById(R.id.z4);
        balanceText = rootView.findViewById(R.id.z7);
        unitText = rootView.findViewById(R.id.z2);
        coinIcon = rootView.findViewById(R.id.z5);
        // All inputs, including the coin icon, stay disabled until dispatchResult finds a nonzero
        // sellable quantity.
        plusButton.setEnabled(false);
        minusButton.setEnabled(false);
        amountEdit.setEnabled(false);
        seekBar.setEnabled(false);
        coinIcon.setEnabled(false);
        // Fills the coin labels and the icon for the current symbol straight away.
        updatePrice(getSymbolCode());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        plusButton.setOnClickListener(new SellIncreaseListener());
        minusButton.setOnClickListener(new SellDecreaseListener());
        sellButton.setOnClickListener(new SellKycClickListener());
        seekBar.setOnSeekBarChangeListener(new SellProgressListener());
        seekBar.setOnTouchListener(new TouchInterceptListener());
        amountEdit.addTextChangedListener(new SellAmountWatcher());
        maxButton.setOnClickListener(new LoginClickListener());
    }

    @Override
    public void onResume() {
        resumedFlag = 1;
        super.onResume();
    }

    @Override
    public void selectTab(int index) {
        super.selectTab(index);
        // Switching tabs clears the quantity, the bar and the field.
        reset();
    }

    public void reset() {
        amount = 0D;
        seekBar.setProgress(0);
        amountEdit.setText("");
    }

    @Override
    public void updatePrice(String marketSellCoinQuote) {

        String coin = SymbolUtils.extractCoinPrefix(marketSellCoinQuote);
        // The quote coin comes from the suffix of the market code's prefix, and is used in the
        // balance label and the sell button label.
        String quoteCoin = SymbolUtils.getSymbolSuffix(coin);
        balanceText.setText(String.format(getResources().getString(R.string.sk), quoteCoin));
        unitText.setText(getResources().getString(R.string.at));
        sellButton.setText(getResources().getString(R.string.z8) + quoteCoin);
        // The icon background resource is chosen by SymbolUtils.getSymbolDepth for the full market
        // code.
        coinIcon.setBackgroundResource(SymbolUtils.getSymbolDepth(marketSellCoinQuote, true));
    }

    @Override
    public void dispatchResult(String symbol, Map<String, String> assets) {
        super.dispatchResult(symbol, assets);

        // Skipped when no activity is attached, since the resource lookups below need one.
        if (getActivity() != null) {
            String coinPrefix = SymbolUtils.extractCoinPrefix(symbol);
            // The available quantity is read from the asset map under the symbol's coin prefix.
            String availableCoin = assets.get(coinPrefix);
            sellableAmount = NumberUtils.parseDouble(availableCoin);

            // 可交易比特币额度
            if (sellableAmount * getPrice() > maxAmountValue) {
                // Three coins at a price of 50000 are worth 150000, so the quantity is cut to
                // 100000 / 50000 = 2. A zero price makes the product 0, so this division is never
                // reached with it.
                sellableAmount = maxAmountValue / Double.valueOf(getPrice());
            }

            // A nonzero quantity enables all inputs; this method never disables them.
            if (sellableAmount != 0D) {
                plusButton.setEnabled(true);
                minusButton.setEnabled(true);
                amountEdit.setEnabled(true);
                seekBar.setEnabled(true);
                coinIcon.setEnabled(true);
            }

            // 如果用户可用BTC小数点后4位以上，截取4位
            if (String.valueOf(sellableAmount).length() - 1 - String.valueOf(sellableAmount).indexOf(".") > 4) {
                sellableAmount = Double.valueOf(NumberUtils.format(sellableAmount, 4));
            }
            if (sellableAmount == 0D) {
                maxAmountText.setText(String.format(getResources().getString(R.string.fq), "0.0000"));
            } else {
                maxAmountText.setText(String.format(getResources().getString(R.string.fq), NumberUtils.formatDisplay(sellableAmount, 4)));
            }

            // seekbar最大值
            maxProgress = (int) (sellableAmount * 10000);
            // 2.5 coins give a maximum of 25000.
            seekBar.setMax(maxProgress);
        }
    }

    private class SellAmountWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString())) {
                String content = editable.toString();
                // A lone dot is rewritten to "0.", and the watcher runs again on it.
                if (content.equals(".")) {
                    amountEdit.setText("0.");
                } else if (content.contains(".") && (content.length() - 1 - content.indexOf(".")) > 4) {
                    content = content.substring(0, content.indexOf(".") + 5);
                    amountEdit.setText(content);
                    amountEdit.setSelection(content.length());
                } else {
                    amount = Double.valueOf(editable.toString());
                    Log.e("要卖出的比特币大小是：", amount + " 可卖出的大小是：" + sellableAmount);
                    // A quantity above the sellable amount loses its last typed character and
                    // shows a toast. The watcher then runs again on the shorter text.
                    if (amount > sellableAmount) {
                        Log.e("coinCount=", amount + " amountCoin=" + sellableAmount);
                        System.out.print(amount > sellableAmount);
                        amountEdit.setText(editable.toString().substring(0, editable.toString().length() - 1));
                        ToastUtils.show(getActivity(), getResources().getString(R.string.a_2));
                    } else {
                        // 卖出人民币总额
                        double total = amount * getPrice();
                        // Cash total at two decimals: 0.5 coin at a price of 40000 shows 20000.00.
                        totalText.setText(NumberUtils.format(total, 2) + getResources().getString(R.string.a6l));
                        amountEdit.setSelection(amountEdit.getText().toString().length());
                        // The quantity becomes progress in steps of 0.0001, so 0.25 becomes 2500.
                        // This is skipped during a drag.
                        double progressValue = amount * 10000;
                        if (!tracking) {
                            seekBar.setProgress((int) progressValue);
                        }
                    }
                }
            } else {
                // Empty text zeroes the bar and shows a fixed total text. amount keeps its old
                // value; the step buttons test for empty text instead of reading it.
                seekBar.setProgress(0);
                totalText.setText(getResources().getString(R.string.a6o));
            }
        }
    }

    private class SellIncreaseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Empty text starts at 0.01; otherwise 0.01 is added. The result is clamped to the
            // sellable amount, so 0.995 with 1.0 sellable becomes 1.0.
            if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                amount += 0.01;
            } else {
                amount = 0.01;
            }
            if (amount > sellableAmount) {
                amount = sellableAmount;
            }
            amountEdit.setText(NumberUtils.format(amount, 4));
            amountEdit.setSelection(amountEdit.getText().toString().trim().length());
            double total = amount * getPrice();
            totalText.setText(NumberUtils.format(total, 2) + getResources().getString(R.string.a6l));
            double progressValue = amount * 10000;
            // Progress is set directly here in steps of 0.0001, as it is in the watcher.
            seekBar.setProgress((int) progressValue);
        }
    }

    /**
     * 减少卖出数量
     */
    private class SellDecreaseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Does nothing on an empty field. Otherwise it subtracts 0.01 and writes the result;
            // at or below zero the field is cleared and amount reset to 0, and the bar follows.
            if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                return;
            }
            amount -= 0.01;
            amountEdit.setText(NumberUtils.format(amount, 4));
            amountEdit.setSelection(amountEdit.getText().toString().trim().length());
            double total = amount * getPrice();
            totalText.setText(NumberUtils.format(total, 2) + getResources().getString(R.string.a6l));
            if (amount <= 0) {
                amount = 0D;
                amountEdit.setText("");
            }
            double progressValue = amount * 10000;
            seekBar.setProgress((int) progressValue);
        }
    }

    private class SellProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e("seekBar ", "onStopTrackingTouch");
            tracking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.e("seekBar ", "onStartTrackingTouch");
            tracking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int percent = progress;
            if (maxProgress != 0) {
                // Multiplying as a long keeps progress * 100 from overflowing an int. Progress
                // 12500 out of 25000 gives 50.
                percent = (int) (progress * 100L / maxProgress);
            }
            int leftPosition = (int) (percent * (layoutWidth / 100F) * 0.8) - (percent == 100 ? 30 : 0) + 20;
            // leftPosition小于0时使用默认偏移
            if (leftPosition < 0) {
                leftPosition = 20;
            }
            progressLabel.layout(leftPosition, 20, layoutWidth + 5, 80);
            progressLabel.setText(percent + "%");
            AppLogger.debug("seekText", progressLabel.getText().toString() + " top=" + progressLabel.getTop() + " bottom="
                    + progressLabel.getBottom() + " left=" + progressLabel.getLeft() + " right=" + progressLabel.getRight());
            // Only a drag writes the quantity: the percent is applied to the sellable amount at
            // four decimals, so 50% of 2.5 gives 1.25.
            if (tracking) {
                // sell 时要用可用的BTC数，也就是percentage(百分比)
                double ratio = percent / 100.0;
                double available = ratio * sellableAmount;
                amountEdit.setText(NumberUtils.format(available, 4));
            }
        }
    }


    class SellKycClickListener implements View.OnClickListener {

        private SellKycClickListener() {
        }

        void submit(){
            // Takes the symbol from getSymbolCode(); the buy side reads it from the settings
            // store. The last argument is false, where the buy side passes true.
            tradeHelper.submitOrder(TradeType.BITEX, getSymbolCode(), 1, "", amountEdit.getText().toString(), false);
        }
        @Override
        public void onClick(View v) {
            // The order is submitted only from the callback that KycManager runs after its check.
            KycManager.getInstance().checkKyc(getActivity(), () -> submit());
        }
    }
}
