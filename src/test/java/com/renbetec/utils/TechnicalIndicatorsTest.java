package com.renbetec.utils;

import com.renbetec.entity.Boll;
import com.renbetec.websocket.bean.KlineInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Bars with high = close + 1 and low = close - 1; expected values worked out by hand.
 */
public class TechnicalIndicatorsTest {

    private static List<KlineInfo> bars(double... closes) {
        List<KlineInfo> list = new ArrayList<>();
        for (double close : closes) {
            KlineInfo bar = new KlineInfo();
            bar.setClose(close);
            bar.setHigh(close + 1);
            bar.setLow(close - 1);
            list.add(bar);
        }
        return list;
    }

    @Test
    public void seriesFromKlines() {
        List<KlineInfo> seven = bars(10, 11, 12, 10, 11, 13, 12);
        // MA(3) of closes: (11+12+10)/3 at bar 3, (11+13+12)/3 at bar 6
        List<Double> ma = TechnicalIndicators.calculateSmoothedSeries(seven, 3, 1);
        assertEquals(0, ma.get(2), 1e-9);
        assertEquals(11, ma.get(3), 1e-9);
        assertEquals(12, ma.get(6), 1e-9);
        // WR(6): highest high 14, lowest low 9; close 13 at bar 5 -> 20, close 12 at bar 6 -> 40
        List<List<Float>> wr = TechnicalIndicators.calculateWr(seven);
        assertEquals(0f, wr.get(0).get(6), 1e-4);
        assertEquals(0f, wr.get(1).get(4), 1e-4);
        assertEquals(20f, wr.get(1).get(5), 1e-4);
        assertEquals(40f, wr.get(1).get(6), 1e-4);
        // RSI(6) at bar 6: moves +1 +1 -2 +1 +2 -1, ups 5 of 8
        List<List<Float>> rsi = TechnicalIndicators.calculateRsi(seven);
        assertEquals(0f, rsi.get(0).get(5), 1e-4);
        assertEquals(62.5f, rsi.get(0).get(6), 1e-4);
        // flat closes: no move at all gives an RSI of 0
        assertEquals(0f, TechnicalIndicators.calculateRsi(bars(10, 10, 10, 10, 10, 10, 10)).get(0).get(6), 1e-4);

        double[] closes = new double[20];
        for (int i = 0; i < closes.length; i++) {
            closes[i] = i % 2 == 0 ? 8 : 12;
        }
        List<KlineInfo> twenty = bars(closes);
        // KDJ(9,3,3): RSV is 100/6 at a close of 8 and 500/6 at 12 (window low 7, high 13)
        List<List<Float>> kdj = TechnicalIndicators.calculateKdj(twenty);
        assertEquals(350f / 9, kdj.get(0).get(10), 1e-3);
        assertEquals(550f / 9, kdj.get(0).get(11), 1e-3);
        float d = (350f / 9 + 550f / 9 + 350f / 9) / 3;
        assertEquals(d, kdj.get(1).get(12), 1e-3);
        assertEquals(3 * 350f / 9 - 2 * d, kdj.get(2).get(12), 1e-3);
        // BOLL(20): mean 10, deviation 2
        List<Boll> boll = TechnicalIndicators.calculateBoll(twenty);
        assertEquals(0f, boll.get(18).getBoll(), 1e-4);
        assertEquals(10f, boll.get(19).getBoll(), 1e-4);
        assertEquals(14f, boll.get(19).getUboll(), 1e-4);
        assertEquals(6f, boll.get(19).getLboll(), 1e-4);
    }
}
