/*
 * Shows one trading symbol in portrait: a candlestick chart, the latest price with a rise or fall
 * arrow, daily change, high, low and amount, plus buy and sell buttons. onCreate resolves the
 * symbol from the "symbolId" extra or the default BITEX symbol, then builds views, listeners and
 * chart settings in that order. refreshData opens or closes two websocket feeds for the current
 * symbol: market detail for price and amount, and the "1day" kline for change, high and low.
 * onResume opens them. onPause and a symbol switch close them before anything else changes.
 * Picking a symbol in the popup switches in place and posts ExchangeSelectedEvent with the old id.
 */
package com.renbetec.market;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renbetec.account.helper.AccountHelper;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.event.ExchangeSelectedEvent;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.market.bean.MarketDetailResponse;
import com.renbetec.network.rx.ActionSubscriber;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.trade.asset.TradeSettingsStore;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.RxTransformers;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;
import com.renbetec.view.CustomPopupListWindow;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.WebSocketManager;
import com.renbetec.websocket.bean.KlineInfo;
import com.renbetec.websocket.bean.MarketDetailSub;
import com.renbetec.websocket.bean.SubscribeCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarketInfoActivity
        extends AbstractKlineActivity
        implements CustomPopupListWindow.OnPopClickListener {

    /**
     * Defaults only; initViews overwrites all four in both of its branches.
     */
    private int risingDrawable = R.drawable.ta;
    private int fallingDrawable = R.drawable.tb;
    private int risingColor = R.color.i9;
    private int fallingColor = R.color.ia;

    private TextView buyButton;
    private TextView sellButton;
    private ExchangeCodes exchangeCode;
    private ImageView fullscreenButton;
    private TextView titleText;
    private TextView closeText;
    private TextView amountText;
    private TextView highText;
    private TextView lowText;
    private TextView changeText;
    private ImageView dropdownArrow;

    private String symbolName;
    private CustomPopupListWindow popupWindow;
    private RelativeLayout rootLayout;
    private int buyBackground;
    private int sellBackground;
    /**
     * 0.0 means no price seen yet for the current symbol, so onPriceChanged treats the next price
     * as rising; a switch resets it.
     */
    private double lastPrice = 0.0;

    /**
     * parse turns the raw JSON into a MarketDetailResponse with fastjson, and onResponse hands
     * that object to handleMarketDetail.
     */
    private SubscribeCallback<MarketDetailResponse> marketDetailCallback = new SubscribeCallback() {

        @Override
        public void onResponse(Object message) {
            handleMarketDetail((MarketDetailResponse) message);
        }

        @Override
        public Object parse(String json) {
            return parseMarketDetail(json);
        }

        public MarketDetailResponse parseMarketDetail(String json){
            return JSON.parseObject(json, MarketDetailResponse.class);
        }

        public void handleMarketDetail(MarketDetailResponse response){
            // The progress indicator is hidden on every reply. Failed replies and replies for a
            // symbol other than the current symbolId, such as one left over from before a switch,
            // are then dropped.
            hideProgress();
            if (isFinishing() || !response.isSuccess() || !symbolId.equals(response.getSymbol())) {
                return;
            }
            onPriceChanged(response.getTick().getClose());
            amountText.setText(NumberUtils.format(response.getTick().getAmount(), CoinPrecisionUtils.getAmountDigits(symbolId)));
        }
    };
    /**
     * Filled in onCreate with "tl", "5min", "30min", "60min" and "1day"; the landscape screen
     * accepts every period instead.
     */
    private Set<String> supportedPeriods = new HashSet<>();

    @Override
    protected void loadInitialData() {
        // Reloads the chart for the current period and then opens the detail and daily kline
        // feeds.
        reloadKline();
        refreshData(true);
    }

    @Override
    protected SubscribeCallback<MarketDetailResponse> getDetailCallback() {
        return marketDetailCallback;
    }

    @Override
    protected void onKlineUpdated(String symbolCode, String period, KlineInfo kline){
        // The base class handles the chart first; only daily candles for the current symbol then
        // drive the change, high and low labels.
        super.onKlineUpdated(symbolCode, period, kline);
        if(isFinishing() || !"1day".equals(period) || !symbolId.equals(symbolCode)){
            return;
        }

        changeText.setText(formatChangePercent(kline.getOpen(), kline.getClose()));
        highText.setText(NumberUtils.format(kline.getHigh(), CoinPrecisionUtils.getPriceDigits(symbolCode)));
        lowText.setText(NumberUtils.format(kline.getLow(), CoinPrecisionUtils.getPriceDigits(symbolCode)));
    }

    /**
     * Example: open 100 and close 105 give (105 - 100) / 100 * 100 = 5, formatted with the
     * symbol's change digits and followed by "%". An open of zero or below yields zero percent,
     * avoiding division by zero.
     */
    private String formatChangePercent(double open, double close) {
        if (Double.compare(open, 0.0) == 1) {
            return NumberUtils.format((close - open) / open * 100.0, CoinPrecisionUtils.getChangeDigits(symbolId)) + "%";
        }
        return NumberUtils.format(0.0, CoinPrecisionUtils.getChangeDigits(symbolId)) + "%";
    }

    @Override
    protected boolean isSupportedPeriod(String period) {
        return supportedPeriods.contains(period);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportedPeriods.add("tl");
        supportedPeriods.add("5min");
        supportedPeriods.add("30min");
        supportedPeriods.add("60min");
        supportedPeriods.add("1day");
        // A failure reading the extra or looking up the code is only logged; the fallbacks below
        // then fill in whatever is still null.
        try {
            symbolId = getIntent().getStringExtra("symbolId");
            exchangeCode = ExchangeCodesManager.getInstance().findByCode(symbolId);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        if (symbolId == null) {
            symbolId = TradeSettingsStore.getInstance().getDefaultSymbol(TradeType.BITEX);
        }
        if (exchangeCode == null) {
            exchangeCode = ExchangeCodesManager.getInstance().findByCode(symbolId);
        }
        // Falls back to an empty title when no exchange entry matches the symbol.
        if (symbolName == null) {
            symbolName = exchangeCode != null ? exchangeCode.getName() : "";
        }

        // symbolId must be settled before initViews, which binds the chart to it and labels the
        // trade buttons. initChart comes after bindChart inside initViews and returns early if the
        // inherited chart field is null.
        initViews();

        bindClickListeners();

        initChart();
    }

    private void initViews() {
        // Locale type 1 swaps the rising and falling drawables and colours and the buy and sell
        // backgrounds relative to the other branch.
        if (ExchangeCodesManager.getLocaleType(this) == 1) {
            risingDrawable = R.drawable.sv;
            fallingDrawable = R.drawable.sq;
            risingColor = R.color.ka;
            fallingColor = R.color.k9;
            buyBackground = R.drawable.bo;
            sellBackground = R.drawable.bn;
        } else {
            risingDrawable = R.drawable.su;
            fallingDrawable = R.drawable.sr;
            risingColor = R.color.k9;
            fallingColor = R.color.ka;
            buyBackground = R.drawable.bn;
            sellBackground = R.drawable.bo;
        }

        dropdownArrow = findViewById(R.id.hr);

        TextView backText = findViewById(R.id.ib);
        backText.setText(this.getResources().getString(R.string.j9));
        findViewById(R.id.i_)
                .setVisibility(View.VISIBLE);
        findViewById(R.id.hr)
                .setVisibility(View.VISIBLE);
        closeText = findViewById(R.id.k2);
        TextView volume = findViewById(R.id.k8);
        volume.setText(R.string.bk);
        amountText = findViewById(R.id.k9);
        highText = findViewById(R.id.k7);
        lowText = findViewById(R.id.k6);
        changeText = findViewById(R.id.k4);

        MACandleStickChart chart = findViewById(R.id.a9m);
        bindChart(chart);
        bindSymbol(symbolId);
        bindSettingsButton(findViewById(R.id.ko));

        titleText = findViewById(R.id.id);
        titleText.setText(symbolName);
        fullscreenButton = findViewById(R.id.jz);

        CheckBox configButton = findViewById(R.id.kd);

        RadioGroup overlayGroup = findViewById(R.id.kr);

        RadioGroup indicatorGroup = findViewById(R.id.kv);

        View whiteBody = findViewById(R.id.kq);

        bindIndicatorViews(configButton, overlayGroup, indicatorGroup, whiteBody);

        RadioGroup period = findViewById(R.id.a9k);
        bindPeriodGroup(period);

        popupWindow = new CustomPopupListWindow(this, this);
        rootLayout = findViewById(R.id.ho);
        buyButton = (TextView) viewFinder.findView(R.id.k_);
        buyButton.setBackgroundResource(buyBackground);
        sellButton = (TextView) viewFinder.findView(R.id.ka);
        sellButton.setBackgroundResource(sellBackground);

        // Must follow the two button lookups above, since updateTradeButtons labels and enables
        // both.
        updateTradeButtons(symbolId);

        rootLayout.setBackgroundResource(R.color.e1);
        viewFinder.findTextView(R.id.ib).setTextColor(ActivityCompat.getColor(this, R.color.na));
        viewFinder.findTextView(R.id.id).setTextColor(ActivityCompat.getColor(this, R.color.gm));
        viewFinder.findView(R.id.ig).setBackgroundResource(R.color.ja);
    }

    /**
     * Labels both buttons with the symbol's coin prefix in upper case. While logged in, both are
     * disabled unless symbolId is among the selected code names; logged out, both are enabled.
     */
    private void updateTradeButtons(String symbolId) {
        String buyName = SymbolUtils.extractCoinPrefix(symbolId).toUpperCase();
        buyButton.setText(getString(R.string.v5) + buyName);
        sellButton.setText(getString(R.string.z8) + buyName);
        if (AccountHelper.getInstance().isLoggedIn()) {
            Set<String> codes = ExchangeCodesManager.getInstance().getSelectedCodeNames();
            if (!codes.contains(symbolId)) {
                buyButton.setEnabled(false);
                sellButton.setEnabled(false);
                return;
            }
        }
        buyButton.setEnabled(true);
        sellButton.setEnabled(true);
    }

    private void bindClickListeners() {
        findViewById(R.id.i_).setOnClickListener(BackClickListener.create(this));
        fullscreenButton.setOnClickListener(FullscreenClickListener.create(this));
        findViewById(R.id.ic).setOnClickListener(SymbolListClickListener.create(this));
        buyButton.setOnClickListener(BuyClickListener.create(this));
        sellButton.setOnClickListener(SellClickListener.create(this));
    }

    void onBackClick(View view) {
        finish();
    }

    void onFullscreenClick(View view) {
        Intent intent = new Intent(this, MarketInfoLandscapeActivity.class);
        intent.putExtra("symbolId", symbolId);
        // Passes the chart's current candle count so the landscape chart starts at the same width;
        // that screen falls back to 48 if the extra is missing.
        intent.putExtra("maxCandleSticksNum", chart.getMaxCandleSticksNum());
        startActivity(intent);
    }

    void onSymbolListClick(View view) {
        loadExchangeList(view);
    }

    void onBuyClick(View view) {
        openTrade(true);
    }

    void onSellClick(View view) {
        openTrade(false);
    }

    /**
     * PRO symbols open the "com.renbetec.pro" action and all others open "com.renbetec.trade". The extra
     * keys must match what those screens read. This screen finishes, so going back from the trade
     * screen does not return here.
     */
    private void openTrade(boolean isBuy) {
        TradeType tradeType = TradeType.from(symbolId);
        String tradeRoute = TradeType.PRO.equals(tradeType) ? "com.renbetec.pro" : "com.renbetec.trade";
        startActivity(new Intent(tradeRoute)
                .putExtra("symbolId", symbolId)
                .putExtra("trade_driection", isBuy));
        finish();
    }

    /**
     * A first price (lastPrice 0) shows as rising. After that, a higher price shows rising and a
     * lower one falling; for example, 10.0 then 9.5 shows falling. An equal price leaves the label
     * unchanged, but lastPrice is still updated.
     */
    private void onPriceChanged(double price) {
        if (lastPrice != 0) {
            if (Double.compare(price, lastPrice) > 0) {
                updateCloseText(true, price);
            } else if (price < lastPrice) {
                updateCloseText(false, price);
            }
        } else {
            updateCloseText(true, price);
        }
        lastPrice = price;
    }

    private void updateCloseText(boolean isRising, double price) {
        // Rising and falling pick the colour and the right-hand compound drawable; the text uses
        // the symbol's price digits.
        int color = isRising ? getResources().getColor(risingColor) : getResources().getColor(fallingColor);
        if (isRising) {
            closeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, risingDrawable, 0);
        } else {
            closeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, fallingDrawable, 0);
        }
        closeText.setTextColor(color);
        closeText.setText(NumberUtils.format(price, CoinPrecisionUtils.getPriceDigits(symbolId)));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reopens both feeds each time the screen becomes visible, pairing with the unsubscribe in
        // onPause.
        refreshData(true);
        StatisticsManager.trackPageStart(this.getClass().getSimpleName());
    }

    private void initChart() {
        if (chart == null) {
            return;
        }

        chart.setDisplayAxisTitle(true);
        // Portrait always starts at 48 candles with jump enabled, where the landscape screen takes
        // the count from its intent and disables jump.
        chart.setMaxCandleSticksNum(48);
        chart.setLatitudeNum(48);
        chart.setMaxPrice(4000);
        chart.setMinPrice(3000);
        chart.setDragChart(true);
        chart.setContext(this, this);
        chart.setJump(true);
        chart.setCanTouchChange(true);
        chart.setLandscape(false);
        chart.setLang(ExchangeCodesManager.getLocaleType(this));
    }


    protected void loadExchangeList(View view) {
        // Loads codes for the current language, emits them one by one, keeps those whose code
        // appears in the string array, collects the survivors into one list, binds the stream to
        // the lifecycle provider and delivers the list to showExchangeList.
        String[] symbolIds = getResources().getStringArray(R.array.m);
        Set<String> symbolIdSet = new HashSet<String>(Arrays.asList(symbolIds));
        ExchangeCodesManager.getInstance().loadCodes(ToastUtils.getLanguage())
                .flatMap(ExchangeToObservableFunc.getInstance())
                .filter(CodeInSetFilter.create(symbolIdSet))
                .toList()
                .compose(RxTransformers.<List<ExchangeCodes>>bindLifecycle(getLifecycleProvider()))
                .subscribe(ActionSubscriber.create(ShowExchangeListAction.create(this)));
    }

    void showExchangeList(List<ExchangeCodes> data) {
        // A null or empty list shows a toast instead of the popup. The popup is recreated here if
        // it is null, although initViews already creates one.
        if (data != null && !data.isEmpty()) {
            if (popupWindow == null) {
                popupWindow = new CustomPopupListWindow(this, this);
            }
            popupWindow.showListView(rootLayout);
            popupWindow.setSymbolCode(symbolId);
            popupWindow.setListData(data);
            popupWindow.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(this, R.string.o4);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.trackPageEnd(this.getClass().getSimpleName());
        // Closes the current-period kline feed, then the detail and daily feeds through
        // refreshData, and cancels the inherited scheduled subscription task.
        requestKline(currentPeriod, false);

        // unsubscribe
        refreshData(false);
        TaskScheduler.getInstance().cancel(subscription);
    }

    @Override
    public void onPopClickListenerAction(ExchangeCodes exchangeCode) {
        // Selecting the symbol already shown only dismisses the popup and resets the arrow.
        if (popupWindow != null) {
            popupWindow.dismiss();
            dropdownArrow.setBackgroundResource(R.drawable.tt);
        }
        if (exchangeCode != null && !ExchangeCodes.compareCode(this.exchangeCode, exchangeCode.getCode())) {
            // The old feeds are closed before symbolId changes, because the unsubscribe requests
            // are built from the current symbolId.
            refreshData(false);
            requestKline(currentPeriod, false);
            closeText.setCompoundDrawables(null, null, null, null);
            closeText.setText("");
            amountText.setText("");
            highText.setText("");
            lowText.setText("");
            changeText.setText("");
            // Resetting lastPrice keeps the new symbol's first price from being compared with the
            // old symbol's last price.
            lastPrice = 0.0;

            // The previous id is captured so the posted ExchangeSelectedEvent can carry both the
            // new code and the one being left.
            String oldSymbolId = symbolId;
            this.exchangeCode = exchangeCode;
            symbolId = exchangeCode.getCode();
            titleText.setText(exchangeCode.getName());
            bindSymbol(symbolId);
            updateTradeButtons(symbolId);
            reloadKline();
            refreshData(true);
            EventBus.getDefault().post(new ExchangeSelectedEvent(exchangeCode.getCurrencyType(), exchangeCode.getCode(), oldSymbolId));
        }
    }

    private void refreshData(boolean subscribe) {
        // The daily kline goes straight to super.requestKline, so the daily-unsubscribe skip in
        // this class's override does not apply to it.
        subscribeMarketDetail(subscribe);
        super.requestKline("1day", subscribe);
    }

    private void subscribeMarketDetail(boolean subscribe) {
        // The same request type serves both directions; the boolean decides subscribe or
        // unsubscribe, and both go through the symbol's WebSocketManager with the shared detail
        // callback.
        MarketDetailSub subReq = new MarketDetailSub(subscribe, symbolId);

        WebSocketManager
                .forSymbol(symbolId)
                .subscribe(subReq, getDetailCallback());

    }

    @Override
    protected void requestKline(String period, boolean subscribe) {
        // While the inherited suppressDailyKline flag is set, only unsubscribe requests for "1day"
        // are skipped; subscribes and every other period still reach the base class.
        if (suppressDailyKline && !subscribe && "1day".equals(period)) {
            return;
        }
        super.requestKline(period, subscribe);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
