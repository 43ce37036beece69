/*
 * Extends achartengine's LineChart with two optional hooks that are set after construction: a
 * gradient provider whose shader goes on the paint before each series is drawn, and a label
 * calculator that supplies the x or y label values when it enables them. With neither hook set,
 * drawing and labels fall back to the base class.
 */
package com.renbetec.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;
import java.util.Map;

/**
 * A line chart whose fill under the line takes its shader from a gradient provider, and whose axis
 * label values come from a label calculator where it enables them.
 */
public class SimpleLineChart extends LineChart {
    private ChartGradientProvider gradientProvider;
    private ChartLabelCalculator labelCalculator;

    public SimpleLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    public void setGradientProxy(ChartGradientProvider provider) {
        this.gradientProvider = provider;
    }

    public void setChartLabelCalculator(ChartLabelCalculator calculator) {
        this.labelCalculator = calculator;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float bottom, int seriesIndex) {
        if (gradientProvider != null) {
            // The shader is fetched again for each series from the current canvas and stays on the
            // paint for the base drawing that follows.
            paint.setShader(gradientProvider.getShader(canvas));
        }
        super.drawSeries(canvas, paint, points, seriesRenderer, bottom, seriesIndex);
    }

    @Override
    protected List<Double> getXLabels(double min, double max, int count) {
        // Both the null check and isXLabelsEnabled must pass; otherwise the base class computes
        // the labels from the same min, max and count.
        return labelCalculator != null && labelCalculator.isXLabelsEnabled()
                ? labelCalculator.getXLabels(min, max, count) : super.getXLabels(min, max, count);
    }

    @Override
    protected Map<Integer, List<Double>> getYLabels(double[] minY, double[] maxY, int count) {
        return labelCalculator != null && labelCalculator.isYLabelsEnabled()
                ? labelCalculator.getYLabels(minY, maxY, count) : super.getYLabels(minY, maxY, count);
    }
}
