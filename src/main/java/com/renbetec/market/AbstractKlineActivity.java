package com.renbetec.market;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.util.TaskScheduler;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.market.bean.LastKlineResponse;
import com.renbetec.market.bean.MarketDetailResponse;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.WebSocketManager;
import com.renbetec.websocket.bean.KlineInfo;
import com.renbetec.websocket.bean.KlineParams;
import com.renbetec.websocket.bean.KlineRequest;
import com.renbetec.websocket.bean.LastKlineSub;
import com.renbetec.websocket.bean.ResponseCallback;
import com.renbetec.websocket.bean.SubscribeCallback;

/**
 * Base of the kline screens: the chart with its data manager, the period and indicator controls,
 * and the symbol's klines over the WebSocket (the history of the chosen period, then its pushed
 * bars). The time line "tl" is drawn from 1-minute bars. The subclass binds its views in onCreate;
 * loadInitialData runs after that.
 */
public abstract class AbstractKlineActivity extends BaseCoreActivity implements MACandleStickChart.OnChartJumpListener {
    private static final int KLINE_COUNT = 300;

    protected ViewFinder viewFinder;
    protected String symbolId;
    protected MACandleStickChart chart;
    protected String currentPeriod;
    /**
     * Set while the chart leaves the daily period: the daily kline stays subscribed for the ticker.
     */
    protected boolean suppressDailyKline;
    /**
     * Subscribes the chart's period; posted once its history is drawn.
     */
    protected final Runnable subscription = new Runnable() {
        @Override
        public void run() {
            requestKline(currentPeriod, true);
        }
    };
    private ChartDataManager chartDataManager;
    private View settingsButton;
    private int resumes;

    private final SubscribeCallback<LastKlineResponse> klineCallback = new SubscribeCallback() {
        @Override
        public Object parse(String json) {
            return JSON.parseObject(json, LastKlineResponse.class);
        }

        @Override
        public void onResponse(Object message) {
            LastKlineResponse response = (LastKlineResponse) message;
            if (response.isSuccess() && response.getTick() != null) {
                onKlineUpdated(response.getSymbol(), response.getPeriod(), response.getTick());
            }
        }
    };

    abstract void loadInitialData();

    protected abstract int getLayoutId();

    protected abstract boolean isSupportedPeriod(String period);

    /**
     * The market detail feed of a screen that shows one; none here.
     */
    protected SubscribeCallback<MarketDetailResponse> getDetailCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        viewFinder = new ViewFinder(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadInitialData();
    }

    /**
     * Back from a pause the chart's period is loaded and subscribed again (bars may have been
     * missed meanwhile).
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumes++ > 0) {
            reloadKline();
        }
    }

    @Override
    protected void onDestroy() {
        TaskScheduler.getInstance().cancel(subscription);
        requestKline(currentPeriod, false);
        super.onDestroy();
    }

    protected Activity getLifecycleProvider() {
        return this;
    }

    /**
     * A pushed bar of the chart's period goes to the chart.
     */
    protected void onKlineUpdated(String symbol, String period, KlineInfo kline) {
        if (chartDataManager != null && symbol != null && symbol.equals(symbolId) && wirePeriod(currentPeriod).equals(period)) {
            chartDataManager.addKline(kline);
        }
    }

    protected void requestKline(String period, boolean subscribe) {
        if (symbolId != null && period != null) {
            WebSocketManager.forSymbol(symbolId).subscribe(new LastKlineSub(subscribe, symbolId, wirePeriod(period)), klineCallback);
        }
    }

    /**
     * Loads the history of the chart's period into the chart, then subscribes the period. A reply
     * for a symbol or period no longer shown is dropped.
     */
    protected void reloadKline() {
        if (symbolId == null || currentPeriod == null) {
            return;
        }
        final String symbol = symbolId;
        final String period = wirePeriod(currentPeriod);
        TaskScheduler.getInstance().cancel(subscription);
        WebSocketManager.getClient(symbol).send(new KlineRequest(symbol, period, KlineParams.of(period, KLINE_COUNT), 0L),
                new ResponseCallback<ReqKlineResponse>() {
                    @Override
                    public ReqKlineResponse parseMessage(String json) {
                        return JSON.parseObject(json, ReqKlineResponse.class);
                    }

                    @Override
                    public void onMessage(ReqKlineResponse response) {
                        if (isFinishing() || isDestroyed() || !response.isSuccess() || !symbol.equals(response.getSymbol())
                                || !symbol.equals(symbolId) || !period.equals(response.getPeriod())
                                || !period.equals(wirePeriod(currentPeriod))) {
                            return;
                        }
                        chartDataManager.setKlines(response.getData());
                        TaskScheduler.getInstance().post(subscription);
                    }
                });
    }

    private static String wirePeriod(String period) {
        return "tl".equals(period) ? "1min" : period;
    }

    protected void bindChart(MACandleStickChart chart) {
        this.chart = chart;
        chartDataManager = new ChartDataManager(chart,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    protected void bindSymbol(String symbol) {
        this.symbolId = symbol;
    }

    /**
     * The button that shows and hides the indicator settings (bound in bindIndicatorViews).
     */
    protected void bindSettingsButton(View button) {
        this.settingsButton = button;
    }

    /**
     * config switches the volume averages, overlayGroup the overlay on the candles (tag "ma" or
     * "boll") and indicatorGroup the sub-indicator (tag 1 MACD, 2 KDJ, 3 RSI, 4 WR); the settings
     * button shows and hides whiteBody, the panel that holds them.
     */
    protected void bindIndicatorViews(CheckBox config, RadioGroup overlayGroup, RadioGroup indicatorGroup, final View whiteBody) {
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whiteBody.setVisibility(whiteBody.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
        config.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                chartDataManager.setCountMaEnabled(checked);
            }
        });
        overlayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String tag = checkedTag(group, checkedId);
                chartDataManager.setMaEnabled("ma".equals(tag));
                chartDataManager.setBollEnabled("boll".equals(tag));
            }
        });
        indicatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String tag = checkedTag(group, checkedId);
                chartDataManager.setSubIndicator(tag != null ? Integer.parseInt(tag) : 0);
            }
        });
    }

    /**
     * The checked button's tag names the chart's period; a change moves the chart to it.
     */
    protected void bindPeriodGroup(RadioGroup group) {
        if (currentPeriod == null) {
            currentPeriod = checkedTag(group, group.getCheckedRadioButtonId());
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String period = checkedTag(group, checkedId);
                if (period == null || period.equals(currentPeriod) || !isSupportedPeriod(period)) {
                    return;
                }
                suppressDailyKline = true;
                requestKline(currentPeriod, false);
                suppressDailyKline = false;
                currentPeriod = period;
                reloadKline();
            }
        });
    }

    private static String checkedTag(RadioGroup group, int checkedId) {
        RadioButton button = checkedId != View.NO_ID ? (RadioButton) group.findViewById(checkedId) : null;
        return button != null ? (String) button.getTag() : null;
    }

    @Override
    public void onChartJump() {
        onFullscreenClick(chart);
    }

    /**
     * Opens the full screen chart where a screen has one.
     */
    void onFullscreenClick(View view) {
    }
}
