/* Stand-in for AChartEngine's chart base (served by no registry): a chart draws itself in a rectangle. */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
