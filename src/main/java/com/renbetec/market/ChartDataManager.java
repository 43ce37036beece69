/*
 * Keeps candlestick records in a TreeMap keyed by id and pushes them into one MACandleStickChart,
 * along with whichever overlays and sub-indicator are switched on. Every mutator stores its data
 * or setting and then calls refreshChart, which rebuilds an ordered list from the map and
 * recomputes the enabled series through TechnicalIndicators. addKline refreshes incrementally by
 * appending one candle. setKlines and the setting setters replace all chart data and finish with a
 * reset. The overlay flags start off and subIndicator starts at 0, which selects no sub-chart
 * series.
 */
package com.renbetec.market;

import android.graphics.Color;

import com.renbetec.entity.LineEntity;
import com.renbetec.utils.TechnicalIndicators;
import com.renbetec.view.MACandleStickChart;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChartDataManager {

    private MACandleStickChart chart;
    private boolean showBoll;
    private boolean showMa;
    private boolean showCountMa;
    private int subIndicator;
    private boolean landscape;
    /**
     * The TreeMap keeps values in ascending id order, so a repeated id replaces the earlier candle
     * instead of adding a second one.
     */
    private Map<Long, KlineInfo> klineMap = new TreeMap<>();

    public ChartDataManager(MACandleStickChart chart, boolean landscape) {
        this.chart = chart;
        this.landscape = landscape;
    }


    /**
     * Inserts or replaces the candle by id, then refreshes with true so only the last, highest-id
     * candle of the ordered list is appended. If the new candle's id is lower than an existing id,
     * that highest-id candle is appended, not the one passed in.
     */
    public synchronized void addKline(KlineInfo kline) {
        klineMap.put(kline.getId(), kline);
        refreshChart(true);
    }

    /**
     * A null list is treated as empty, so the chart is given an empty data set rather than keeping
     * the old candles.
     */
    public synchronized void setKlines(List<? extends KlineInfo> klines) {
        klineMap.clear();

        if (klines == null) {
            klines = new ArrayList<>();
        }
        for (KlineInfo kline : klines) {
            klineMap.put(kline.getId(), kline);
        }
        refreshChart(false);
    }

    public synchronized void setBollEnabled(boolean enabled) {
        showBoll = enabled;
        chart.setBOLL(enabled);
        refreshChart(false);
    }

    /**
     * Stores the flag, tells the chart, and does a full rebuild, so the MA5 and MA10 count lines
     * are recomputed on every refresh only while this is on.
     */
    public void setCountMaEnabled(boolean enabled) {
        showCountMa = enabled;
        chart.setCountMA(enabled);
        refreshChart(false);
    }

    public synchronized void setMaEnabled(boolean enabled) {
        showMa = enabled;
        chart.setMA(enabled);
        refreshChart(false);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        refreshChart(false);
    }

    /**
     * 1 to 4 select MACD, KDJ, RSI and WR respectively; any other value leaves the sub-chart
     * series untouched on the next refresh.
     */
    public void setSubIndicator(int subIndicator) {
        this.subIndicator = subIndicator;
        refreshChart(false);
    }

    /**
     * Even on an incremental update, every enabled overlay and the sub-indicator are recomputed
     * over the whole candle list, not just the appended candle.
     */
    private synchronized void refreshChart(boolean isMidKline) {
        List<KlineInfo> totalKlines = new ArrayList<>(klineMap.values());
        if (isMidKline && totalKlines != null && totalKlines.size() > 0) {
            chart.addData(totalKlines.get(totalKlines.size() - 1));
        } else {
            chart.setOHLCData(totalKlines);
        }

        // setLoadingComPlete and, further down, resetKline run only on full reloads, so streaming
        // updates through addKline skip both.
        if (!isMidKline) {
            chart.setLoadingComPlete(true);
        }
        if (showMa) {
            updateMa(totalKlines);
        }
        if (showCountMa) {
            updateCountMa(totalKlines);
        }
        if (showBoll) {
            updateBoll(totalKlines);
        }
        updateSubIndicator(subIndicator, totalKlines);
        if (!isMidKline) {
            chart.resetKline();
        }
        // postInvalidate, unlike invalidate, can be called from any thread, so callers of these
        // synchronized methods need not be on the UI thread.
        chart.postInvalidate();
    }

    private void updateSubIndicator(int subId, List<KlineInfo> totalKlines) {
        switch (subId) {
            case 1:
                chart.setMACDData(TechnicalIndicators.calculateMacd(totalKlines));
                break;
            case 2:
                chart.setKDJData(TechnicalIndicators.calculateKdj(totalKlines));
                break;
            case 3:
                chart.setRSIData(TechnicalIndicators.calculateRsi(totalKlines));
                break;
            case 4:
                chart.setWRData(TechnicalIndicators.calculateWr(totalKlines));
                break;
            default:
                break;
        }
    }

    private void updateBoll(List<KlineInfo> totalKlines) {
        chart.setBollData(TechnicalIndicators.calculateBoll(totalKlines));
    }

    /**
     * In landscape only MA60 is built, drawn yellow. In portrait MA60 is green, and MA10 (white)
     * and MA30 (yellow) are added. Each line's divider equals its period, and the third argument
     * to calculateSmoothedSeries is 1 here.
     */
    private void updateMa(List<KlineInfo> totalKlines) {
        List<LineEntity> lineEntities = new ArrayList<>();
        LineEntity ma60 = new LineEntity();
        ma60.setTitle("MA60");
        if (landscape) {
            ma60.setLineColor(Color.YELLOW);
        } else {
            ma60.setLineColor(Color.GREEN);
        }
        ma60.setLineData(TechnicalIndicators.calculateSmoothedSeries(totalKlines, 60, 1));
        ma60.setDivider(60);
        lineEntities.add(ma60);

        if (!landscape) {
            LineEntity ma10 = new LineEntity();
            ma10.setTitle("MA10");
            ma10.setLineColor(Color.WHITE);
            ma10.setLineData(TechnicalIndicators.calculateSmoothedSeries(totalKlines, 10, 1));
            ma10.setDivider(10);
            lineEntities.add(ma10);

            LineEntity ma30 = new LineEntity();
            ma30.setTitle("MA30");
            ma30.setLineColor(Color.YELLOW);
            ma30.setLineData(TechnicalIndicators.calculateSmoothedSeries(totalKlines, 30, 1));
            ma30.setDivider(30);
            lineEntities.add(ma30);
        }
        chart.setLineData(lineEntities);
    }

    /**
     * Builds the same two lines whatever the orientation: MA5 white and MA10 yellow, computed with
     * third argument 2. They go to setCountLineData, a series separate from the price overlay
     * lines set by updateMa.
     */
    private void updateCountMa(List<KlineInfo> totalKlines) {
        List<LineEntity> lineEntities = new ArrayList<>();
        LineEntity ma5 = new LineEntity();
        ma5.setTitle("MA5");
        ma5.setLineColor(Color.WHITE);
        ma5.setLineData(TechnicalIndicators.calculateSmoothedSeries(totalKlines, 5, 2));
        ma5.setDivider(5);
        lineEntities.add(ma5);

        LineEntity ma10 = new LineEntity();
        ma10.setTitle("MA10");
        ma10.setLineColor(Color.YELLOW);
        ma10.setLineData(TechnicalIndicators.calculateSmoothedSeries(totalKlines, 10, 2));
        ma10.setDivider(10);
        lineEntities.add(ma10);
        chart.setCountLineData(lineEntities);
    }
}
