/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (served by no registry): how a chart is drawn.
 * One Y scale (scale 0). No legend, zoom buttons, zoom or pan are offered here, so their switches
 * change nothing. Numeric labels follow setShowLabels; text labels added with addXTextLabel always
 * show.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private int backgroundColor = Color.BLACK;
    private int marginsColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private int[] margins = {20, 30, 10, 20};
    private int xAxisColor = Color.LTGRAY;
    private int yAxisColor = Color.LTGRAY;
    private Paint.Align yAxisAlign = Paint.Align.LEFT;
    private boolean showTickMarks = true;
    private boolean showGridX;
    private int gridColor = Color.DKGRAY;
    private boolean showXLabels = true;
    private boolean showYLabels = true;
    private float labelsTextSize = 10;
    private int labelsColor = Color.LTGRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private float xLabelsPadding;
    private float yLabelsPadding;
    private float yLabelsVerticalPadding;
    private int xLabels = 5;
    private int yLabels = 5;
    private NumberFormat yLabelFormat;
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setShowLegend(boolean show) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    /** Margins in px: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setXAxisColor(int color) {
        xAxisColor = color;
    }

    public int getXAxisColor() {
        return xAxisColor;
    }

    public void setYAxisColor(int color) {
        yAxisColor = color;
    }

    public int getYAxisColor() {
        return yAxisColor;
    }

    /** The side the Y axis stands on (LEFT or RIGHT). */
    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign = align;
    }

    public Paint.Align getYAxisAlign() {
        return yAxisAlign;
    }

    public void setShowTickMarks(boolean show) {
        showTickMarks = show;
    }

    public boolean isShowTickMarks() {
        return showTickMarks;
    }

    /** Horizontal grid lines at the Y labels. */
    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setShowLabels(boolean xLabels, boolean yLabels) {
        showXLabels = xLabels;
        showYLabels = yLabels;
    }

    public boolean isShowXLabels() {
        return showXLabels;
    }

    public boolean isShowYLabels() {
        return showYLabels;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    /** Gap between the X axis and its labels. */
    public void setXLabelsPadding(float padding) {
        xLabelsPadding = padding;
    }

    public float getXLabelsPadding() {
        return xLabelsPadding;
    }

    /** Gap between the Y axis and its labels (the labels stand inside the chart). */
    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    /** Lifts each Y label above its value's line by this much (negative: lowers it). */
    public void setYLabelsVerticalPadding(float padding) {
        yLabelsVerticalPadding = padding;
    }

    public float getYLabelsVerticalPadding() {
        return yLabelsVerticalPadding;
    }

    /** How many numeric X labels (0: none). */
    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** How many numeric Y labels (0: none). */
    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabelFormat(NumberFormat format, int scale) {
        yLabelFormat = format;
    }

    /** The Y label format, or null for the default number format. */
    public NumberFormat getYLabelFormat() {
        return yLabelFormat;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void clearXTextLabels() {
        xTextLabels.clear();
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    /** No Y text labels can be added here, so there are none to clear. */
    public void clearYTextLabels() {
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    /** The lowest Y shown, or NaN to follow the data. */
    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    /** The highest Y shown, or NaN to follow the data. */
    public double getYAxisMax() {
        return yAxisMax;
    }
}
