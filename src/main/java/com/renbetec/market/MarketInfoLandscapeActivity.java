/*
 * Full-screen landscape chart for one symbol, opened from MarketInfoActivity with the "symbolId"
 * and "maxCandleSticksNum" extras. It reuses the base class bindings for chart, settings,
 * indicators and periods, but has no price header or market detail feed, and loadInitialData only
 * reloads kline data. Every period is accepted.
 */
package com.renbetec.market;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.renbetec.cn.R;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.view.MACandleStickChart;

public class MarketInfoLandscapeActivity
        extends AbstractKlineActivity {

    private int maxCandleSticks;

    @Override
    void loadInitialData() {
        reloadKline();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        symbolId = getIntent().getStringExtra("symbolId");
        // 48 is used when the extra is missing, matching the portrait screen's starting count.
        maxCandleSticks = getIntent().getIntExtra("maxCandleSticksNum", 48);

        findViewById(R.id.kp).setOnClickListener(CloseClickListener.create(this));
        MACandleStickChart chart = findViewById(R.id.kn);
        bindChart(chart);
        bindSymbol(symbolId);
        bindSettingsButton((ImageView) findViewById(R.id.ko));

        CheckBox configButton = findViewById(R.id.kd);

        RadioGroup overlayGroup = findViewById(R.id.kr);

        RadioGroup indicatorGroup = findViewById(R.id.kv);

        View whiteBody = findViewById(R.id.kq);

        bindIndicatorViews(configButton, overlayGroup, indicatorGroup, whiteBody);

        RadioGroup period = findViewById(R.id.ke);
        bindPeriodGroup(period);

        // Runs after bindChart so the inherited chart field is set before it is configured.
        initChart();
    }

    void onCloseClick(View view) {
        finish();
    }
    @Override
    protected boolean isSupportedPeriod(String period) {
        return true;
    }

    /**
     * Unlike portrait, this sets 12 longitude lines, turns jump off and takes its candle count
     * from the intent.
     */
    private void initChart() {
        if (chart == null) {
            return;
        }

        chart.setDisplayAxisTitle(true);
        chart.setMaxCandleSticksNum(maxCandleSticks);
        chart.setLatitudeNum(48);
        chart.setLongtitudeNum(12);
        chart.setMaxPrice(4000);
        chart.setMinPrice(3000);
        chart.setDragChart(true);
        chart.setCanTouchChange(true);
        chart.setContext(this, this);

        chart.setJump(false);
        chart.setLandscape(true);
        chart.setLang(ExchangeCodesManager.getLocaleType(this));
    }

}
