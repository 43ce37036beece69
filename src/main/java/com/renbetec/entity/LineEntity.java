package com.renbetec.entity;

import java.util.List;

/**
 * One indicator line over the klines of a chart (e.g. MA10): its title, colour, one value per
 * kline (0 where the line has no value yet) and its period.
 */
public class LineEntity {
    private String title;
    private int lineColor;
    private List<Double> lineData;
    private int divider;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public List<Double> getLineData() {
        return lineData;
    }

    public void setLineData(List<Double> lineData) {
        this.lineData = lineData;
    }

    public void setDivider(int divider) {
        this.divider = divider;
    }
}
