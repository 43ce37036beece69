/*
 * Wraps an AChartEngine line chart that plots one series of time points as a filled line, with the
 * legend, zoom and pan turned off. The constructor builds the dataset, renderers and GraphicalView
 * once. Each updateData call refills the single series, places time labels on the X axis, fits the
 * Y range to the data and then invalidates the view. The inner label calculator and gradient
 * provider are handed to SimpleLineChart, and the calculator reads the shared code field, so the
 * code passed to updateData also sets its label precision.
 */
package com.renbetec.homemarket.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.chart.ChartGradientProvider;
import com.renbetec.chart.ChartLabelCalculator;
import com.renbetec.chart.SimpleLineChart;
import com.renbetec.cn.R;
import com.renbetec.homemarket.bean.TimePoint;
import com.renbetec.utils.CoinPrecisionUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TrendChart {
    private List<TimePoint> items = new ArrayList<>();

    private GraphicalView chartView;
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;
    private XYSeries series;
    private XYSeriesRenderer seriesRenderer;
    /**
     * Coin code used to look up display precision; each updateData call replaces it, and
     * AxisLabelCalculator reads it when the chart draws.
     */
    private String code;

    public TrendChart(Context context, String code) {
        this.code = code;
        AppLogger.log(code);
        dataset = new XYMultipleSeriesDataset();
        series = new XYSeries("");
        dataset.addSeries(series);
        renderer = new XYMultipleSeriesRenderer();
        seriesRenderer = new XYSeriesRenderer();
        renderer.addSeriesRenderer(seriesRenderer);
        renderer.setShowLegend(false);
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomEnabled(false, false);
        renderer.setPanEnabled(false, false);

        int backgroundColor = context.getResources().getColor(R.color.b7);
        renderer.setBackgroundColor(backgroundColor);
        renderer.setMarginsColor(backgroundColor);
        renderer.setApplyBackgroundColor(true);
        // Only the top margin is set, to 14dp; the left, bottom and right margins stay zero.
        renderer.setMargins(new int[]{DisplayUtils.dp2px(14.0F), 0, 0, 0});

        renderer.setYAxisColor(backgroundColor);
        renderer.setYAxisAlign(Paint.Align.RIGHT, 0);
        renderer.setXAxisColor(context.getResources().getColor(R.color.b6));
        renderer.setShowTickMarks(false);
        renderer.setShowGridX(false);
        renderer.setGridColor(context.getResources().getColor(R.color.b6));
        renderer.setShowLabels(false, false);
        renderer.setLabelsTextSize(DisplayUtils.dp2px(10.0F));
        renderer.setLabelsColor(context.getResources().getColor(R.color.b8));

        renderer.setYLabelsAlign(Paint.Align.LEFT);
        renderer.setYLabelsPadding((float) (0.03 * DisplayUtils.getScreenWidth()));
        renderer.setYLabelsVerticalPadding(-DisplayUtils.dp2px(2.0F));
        renderer.setXLabelsPadding(DisplayUtils.dp2px(5.0F));
        renderer.setYLabels(4);

        // Y labels show exactly the coin's precision in digits, rounded half up and without
        // grouping; with precision 2, 1234.5 shows as 1234.50. The format takes its precision from
        // the constructor's code, and updateData does not change it.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(CoinPrecisionUtils.getPrecision(code));
        format.setMinimumFractionDigits(CoinPrecisionUtils.getPrecision(code));
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(false);
        renderer.setYLabelFormat(format, 0);

        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        // Asks for no numeric X labels; the X axis text comes from the addXTextLabel calls in
        // updateData.
        renderer.setXLabels(0);

        SimpleLineChart lineChart = new SimpleLineChart(dataset, renderer);

        seriesRenderer.setColor(context.getResources().getColor(R.color.b_));
        seriesRenderer.setLineWidth(DisplayUtils.dp2px(1.0F));

        // Fills the area below the line.
        seriesRenderer.addFillOutsideLine(new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW));

        lineChart.setGradientProxy(new GradientShaderProvider(context.getResources().getColor(R.color.ba),
                context.getResources().getColor(R.color.ba)));

        lineChart.setChartLabelCalculator(new AxisLabelCalculator());

        chartView = new GraphicalView(context, lineChart);
    }

    public GraphicalView getChartView() {
        return chartView;
    }

    /**
     * Each call replaces everything: the previous points, series values and text labels are
     * cleared first, so callers pass the full list. The point's index, not its time, is its X
     * value.
     */
    public void updateData(List<? extends TimePoint> items, String code) {
        this.code = code;
        this.items.clear();

        this.items.addAll(items);
        series.clear();

        renderer.clearXTextLabels();
        renderer.clearYTextLabels();


        // A new formatter on each call, using the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        // 从最后一个点往前，每 60 个点放一个时间标签
        for (int i = items.size() - 1; i >= 0; i -= 60) {
            // getTime is in seconds, hence the factor of 1000. With 150 points, labels land at
            // indexes 149, 89 and 29.
            calendar.setTimeInMillis(items.get(i).getTime() * 1000L);
            renderer.addXTextLabel(i, format.format(calendar.getTime()));
        }

        // Starting min at Double.MAX_VALUE means an empty list leaves it there, and
        // AxisLabelCalculator also treats that value as no data.
        double min = Double.MAX_VALUE;
        double max = 0;
        for (int i = 0; i < this.items.size(); i++) {
            TimePoint item = this.items.get(i);
            series.add(i, item.getValue());
            if (item.getValue() < min) {
                min = item.getValue();
            }

            if (item.getValue() > max) {
                max = item.getValue();
            }
        }

        // The axis is widened to the coin precision: min rounds down and max rounds up. With
        // precision 2, data from 1.2345 to 1.2391 gives an axis from 1.23 to 1.24, so the line
        // stays inside the axis.
        renderer.setYAxisMin(new BigDecimal(String.valueOf(min)).setScale(CoinPrecisionUtils.getPrecision(code), BigDecimal.ROUND_DOWN).doubleValue());
        renderer.setYAxisMax(new BigDecimal(String.valueOf(max)).setScale(CoinPrecisionUtils.getPrecision(code), BigDecimal.ROUND_UP).doubleValue());
        chartView.invalidate();
    }

    /**
     * Returns Y labels as four values on axis 0; getXLabels returns null and gives no X values.
     */
    private class AxisLabelCalculator implements ChartLabelCalculator {
        @Override
        public List<Double> getXLabels(double start, double end, int cnt) {
            return null;
        }

        @Override
        public Map<Integer, List<Double>> getYLabels(double[] start, double[] end, int cnt) {
            Map<Integer, List<Double>> labels = new HashMap<>();
            List<Double> ls = new ArrayList<>();
            labels.put(0, ls);

            // Returns an empty list when the range is inverted, when the top is negative, or when
            // the bottom is Double.MAX_VALUE, the min that updateData leaves when it gets no
            // points.
            if (end[0] < start[0] || end[0] < 0 || start[0] == Double.MAX_VALUE) {
                return labels;
            }
            int precision = CoinPrecisionUtils.getPrecision(code);
            // Example: start 100 and end 130 at precision 2 give a step of 10; the loop adds
            // 100.00, 110.00 and 120.00, and the last label is 130.00.
            double step = (end[0] - start[0]) / 3;

            // 最小值加三等分的步长，最后一个标签是最大值
            for (int i = 0; i < 3; i++) {
                // Each of the three lower labels is rounded down to the precision. The step goes
                // through new BigDecimal(double), so its full binary value is kept until setScale.
                ls.add(new BigDecimal(String.valueOf(start[0])).add(new BigDecimal(step).multiply(new BigDecimal(i)))
                        .setScale(precision, BigDecimal.ROUND_DOWN).doubleValue());
            }

            // The top label is the end value itself, rounded half up, not start plus three steps.
            ls.add(new BigDecimal(String.valueOf(end[0])).setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue());
            return labels;
        }

        @Override
        public boolean isXLabelsEnabled() {
            return true;
        }

        @Override
        public boolean isYLabelsEnabled() {
            return false;
        }
    }

    /**
     * Supplies the chart's vertical linear gradient between the two given colours.
     */
    private class GradientShaderProvider implements ChartGradientProvider {
        private int endColor;
        private int startColor;
        private Shader shader;

        public GradientShaderProvider(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }

        @Override
        public Shader getShader(Canvas canvas) {
            // The shader is built once, from the height of the first canvas it sees less 20dp.
            // Later draws reuse it even if the canvas height changes.
            if (shader == null) {
                shader = new LinearGradient(0, 0, 0, canvas.getHeight() - DisplayUtils.dp2px(20.0F), startColor, endColor, Shader.TileMode.CLAMP);
                return shader;
            }

            return shader;
        }
    }
}
