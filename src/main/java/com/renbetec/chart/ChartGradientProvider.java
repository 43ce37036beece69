package com.renbetec.chart;

import android.graphics.Canvas;
import android.graphics.Shader;

/**
 * The fill under a line chart's line, made for the canvas it is drawn on.
 */
public interface ChartGradientProvider {
    Shader getShader(Canvas canvas);
}
