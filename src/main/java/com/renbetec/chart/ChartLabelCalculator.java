package com.renbetec.chart;

import java.util.List;
import java.util.Map;

/**
 * Where a line chart puts its axis labels.
 */
public interface ChartLabelCalculator {
    List<Double> getXLabels(double start, double end, int count);

    /**
     * Labels per y scale, for the ranges start[i]..end[i].
     */
    Map<Integer, List<Double>> getYLabels(double[] start, double[] end, int count);

    boolean isXLabelsEnabled();

    boolean isYLabelsEnabled();
}
