/*
 * Stand-in for AChartEngine's LineChart (served by no registry): draws the series of a dataset as
 * lines on a Canvas, inside the renderer's margins: background, grid, axes, labels, then each
 * series with its fills. Subclasses may choose the label values (getXLabels, getYLabels) and how a
 * series is drawn (drawSeries).
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LineChart {
    protected final XYMultipleSeriesDataset dataset;
    protected final XYMultipleSeriesRenderer renderer;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Draws the chart in the rectangle at (x, y). */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        XYMultipleSeriesRenderer r = renderer;
        int[] margins = r.getMargins();
        float left = x + margins[1];
        float top = y + margins[0];
        float right = x + width - margins[3];
        float bottom = y + height - margins[2];
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Here the X range always comes from the data, whereas AChartEngine also takes the
        // renderer's X axis minimum and maximum when set; only the Y limits are read from the
        // renderer below.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            for (int j = 0; j < series.getItemCount(); j++) {
                minX = Math.min(minX, series.getX(j));
                maxX = Math.max(maxX, series.getX(j));
                minY = Math.min(minY, series.getY(j));
                maxY = Math.max(maxY, series.getY(j));
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
        }
        minY = Double.isNaN(r.getYAxisMin()) ? minY : r.getYAxisMin();
        maxY = Double.isNaN(r.getYAxisMax()) ? maxY : r.getYAxisMax();
        if (minY > maxY) {
            minY = 0;
            maxY = 1;
        }
        double xScale = (right - left) / (maxX > minX ? maxX - minX : 1);
        double yScale = (bottom - top) / (maxY > minY ? maxY - minY : 1);

        List<Double> xLabels = orEmpty(getXLabels(minX, maxX, r.getXLabels()));
        Map<Integer, List<Double>> yLabelMap = getYLabels(new double[]{minY}, new double[]{maxY}, r.getYLabels());
        List<Double> yLabels = orEmpty(yLabelMap == null ? null : yLabelMap.get(0));
        float yAxisX = r.getYAxisAlign() == Paint.Align.RIGHT ? right : left;
        float tick = r.isShowTickMarks() ? 4 : 0;
        paint.setStrokeWidth(1);
        if (r.isShowGridX()) {
            paint.setColor(r.getGridColor());
            for (double value : yLabels) {
                float ly = (float) (bottom - (value - minY) * yScale);
                canvas.drawLine(left, ly, right, ly, paint);
            }
        }
        paint.setColor(r.getXAxisColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        for (double value : xLabels) {
            float lx = (float) (left + (value - minX) * xScale);
            canvas.drawLine(lx, bottom, lx, bottom + tick, paint);
        }
        paint.setColor(r.getYAxisColor());
        canvas.drawLine(yAxisX, top, yAxisX, bottom, paint);

        paint.setTextSize(r.getLabelsTextSize());
        paint.setColor(r.getLabelsColor());
        float xLabelY = bottom + tick + r.getXLabelsPadding() + r.getLabelsTextSize();
        paint.setTextAlign(r.getXLabelsAlign());
        if (r.isShowXLabels()) {
            NumberFormat format = NumberFormat.getInstance();
            for (double value : xLabels) {
                canvas.drawText(format.format(value), (float) (left + (value - minX) * xScale), xLabelY, paint);
            }
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), (float) (left + (label.getKey() - minX) * xScale), xLabelY, paint);
        }
        if (r.isShowYLabels()) {
            NumberFormat format = r.getYLabelFormat() != null ? r.getYLabelFormat() : NumberFormat.getInstance();
            float labelX = yAxisX == right ? right - r.getYLabelsPadding() : left + r.getYLabelsPadding();
            paint.setTextAlign(r.getYLabelsAlign());
            for (double value : yLabels) {
                float ly = (float) (bottom - (value - minY) * yScale) - r.getYLabelsVerticalPadding();
                canvas.drawText(format.format(value), labelX, ly, paint);
            }
        }

        for (int i = 0; i < dataset.getSeriesCount() && i < r.getSeriesRendererCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            List<Float> points = new ArrayList<>();
            for (int j = 0; j < series.getItemCount(); j++) {
                points.add((float) (left + (series.getX(j) - minX) * xScale));
                points.add((float) (bottom - (series.getY(j) - minY) * yScale));
            }
            if (points.size() >= 4) {
                drawSeries(canvas, paint, points, r.getSeriesRendererAt(i), bottom, i);
            }
        }
    }

    /**
     * Draws one series: points holds x, y screen pairs (two points at least); each fill reaches down
     * to bottom. A shader set on the paint fills instead of the series colour.
     */
    protected void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float bottom, int seriesIndex) {
        Path line = new Path();
        line.moveTo(points.get(0), points.get(1));
        for (int i = 2; i < points.size(); i += 2) {
            line.lineTo(points.get(i), points.get(i + 1));
        }
        paint.setStyle(Paint.Style.FILL);
        // Each fill line is drawn the same way here, down to bottom in the series colour at alpha
        // 0x40, whatever its type or its own colour; AChartEngine fills according to the
        // FillOutsideLine's type and colour.
        for (XYSeriesRenderer.FillOutsideLine fill : seriesRenderer.getFillOutsideLines()) {
            Path area = new Path(line);
            area.lineTo(points.get(points.size() - 2), bottom);
            area.lineTo(points.get(0), bottom);
            area.close();
            paint.setColor(paint.getShader() != null ? 0xFF000000 : (seriesRenderer.getColor() & 0x00FFFFFF) | 0x40000000);
            canvas.drawPath(area, paint);
        }
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setColor(seriesRenderer.getColor());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** The numeric X label values: count values evenly from min to max. */
    protected List<Double> getXLabels(double min, double max, int count) {
        return evenly(min, max, count);
    }

    /** The numeric Y label values per scale (only scale 0 here). */
    protected Map<Integer, List<Double>> getYLabels(double[] minY, double[] maxY, int count) {
        return Collections.singletonMap(0, evenly(minY[0], maxY[0], count));
    }

    private static List<Double> evenly(double min, double max, int count) {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(count == 1 ? min : min + (max - min) * i / (count - 1));
        }
        return values;
    }

    private static List<Double> orEmpty(List<Double> values) {
        return values == null ? Collections.<Double>emptyList() : values;
    }
}
