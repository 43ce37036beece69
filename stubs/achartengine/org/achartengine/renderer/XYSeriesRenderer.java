/*
 * Stand-in for AChartEngine's XYSeriesRenderer (served by no registry): how one series is drawn,
 * its line colour and width, and the areas filled beside the line.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {
    private int color = 0xFF0000FF;
    private float lineWidth = 1;
    private final List<FillOutsideLine> fills = new ArrayList<>();

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fills.add(fill);
    }

    public List<FillOutsideLine> getFillOutsideLines() {
        return fills;
    }

    /** An area filled beside the line, in the series colour made translucent (or the paint's shader). */
    public static class FillOutsideLine {
        public enum Type {
            /** Between the line and the bottom of the chart: the only kind here. */
            BELOW
        }

        public FillOutsideLine(Type type) {
        }
    }
}
