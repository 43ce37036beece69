/*
 * Derives chart indicator series from a list of KlineInfo candles: two Williams %R lines, three
 * RSI lines, KDJ, MACD, simple moving averages and Bollinger bands, plus min and max scans over
 * volume series for sizing an axis. Each calculate method walks the candles by index and emits one
 * list per line, padding positions without enough history with zeros so that, for long enough
 * input, entry i belongs to candle i. Periods live in static fields, most public and mutable, and
 * the padding counts and start indices derive from them.
 */
package com.renbetec.utils;

import com.renbetec.entity.Boll;
import com.renbetec.websocket.bean.KlineInfo;

import java.util.ArrayList;
import java.util.List;

public class TechnicalIndicators {
    // 威廉指标参数（两条线）
    public static int maFirstPeriod = 10;      // 第一条线
    /**
     * Both periods are read on every calculateWr call; a period of n gives its line n-1 leading
     * zeros, so with 10 and 6 the first values are at indices 9 and 5.
     */
    public static int maSecondPeriod = 6;      // 第二条线

    // RSI 参数（三条线）
    public static int rsiPeriod1 = 6;
    /**
     * A period p gives its RSI line p leading zeros, one more than a W%R line, because each of the
     * p price changes in the window needs the close before it.
     */
    public static int rsiPeriod2 = 12;
    public static int rsiPeriod3 = 24;

    // KDJ 参数
    /** KDJ 基础周期（RSV 计算） */
    public static int kdjPeriod = 9;
    /** KDJ 慢速 K 周期 */
    public static int kdjSmoothK = 3;
    /** 主 D 平滑周期 */
    public static int kdjSmoothD = 3;

    // MACD 参数（DIF/DEA/MACD）
    /** 短期 EMA 周期 */
    private static int macdShortPeriod = 12;
    /** 长期 EMA 周期 */
    public static int macdLongPeriod = 26;
    /** DEA 平滑周期 */
    public static int macdSignalPeriod = 9;

    /**
     * 计算两条威廉指标 %R 线（周期分别为 maFirstPeriod / maSecondPeriod）
     * 不足周期的位置填 0。
     * @param klineList K线列表
     * @return 两条 %R 序列 [line1, line2]
     */
    public static List<List<Float>> calculateWr(List<KlineInfo> klineList) {
        List<List<Float>> list = new ArrayList<List<Float>>();
        List<Float> wr1 = new ArrayList<Float>();
        List<Float> wr2 = new ArrayList<Float>();
        float currentPrice;
        int currentIndex = 0;

        // 计算第一条线
        for (int i = 0; i < klineList.size(); i++) {
            // A window of maFirstPeriod candles ending at i first fits at i = maFirstPeriod-1;
            // with 10, indices 0..8 get 0 and index 9 gets the first value.
            if (i >= maFirstPeriod - 1) {
                currentPrice = williamsR(klineList, i, maFirstPeriod);
                wr1.add(currentPrice);
            } else {
                wr1.add(0f);
            }
        }

        // 计算第二条线
        for (; currentIndex < klineList.size(); currentIndex++) {
            if (currentIndex >= maSecondPeriod - 1) {
                currentPrice = williamsR(klineList, currentIndex, maSecondPeriod);
                wr2.add(currentPrice);
            } else {
                wr2.add(0f);
            }
        }

        // Index 0 of the result is the maFirstPeriod line and index 1 the maSecondPeriod line,
        // each of length klineList.size().
        list.add(wr1);
        list.add(wr2);
        return list;
    }

    /**
     * 威廉指标（见代码：取周期最高价 H、最低价 L，回溯窗口(n-1)）
     * 返回百分比值。
     * @param klineList K线列表
     * @param index 当前索引
     * @param period 周期
     * @return %R 值
     */
    private static float williamsR(List<KlineInfo> klineList, int index, int period) {
        double high = 0;
        double low = 0;
        double close;
        float wr = 0;

        // 找出最高价
        for (int i = index; i >= index - period + 1; i--) {
            // The window runs from index back to index-period+1; the first step seeds the running
            // high with the newest candle, so no sentinel is needed, and the low loop does the
            // same.
            if (i == index) {
                high = klineList.get(i).getHigh();
            } else {
                high = (high < klineList.get(i).getHigh()) ? klineList.get(i).getHigh() : high;
            }
        }

        // 找出最低价
        for (int i = index; i >= index - period + 1; i--) {
            if (i == index) {
                low = klineList.get(i).getLow();
            } else {
                low = (low > klineList.get(i).getLow()) ? klineList.get(i).getLow() : low;
            }
        }

        // 当前收盘
        close = klineList.get(index).getClose();

        // A flat window would divide by zero; adding 1 to high makes the range 1, so a flat window
        // whose close equals that price yields 100.
        if (high == low) {
            high++;
        }

        // W%R值
        wr = (float) ((high - close) * 100 / (high - low));
        // Computed as (H-C)*100/(H-L): H 110, L 100, C 104 gives 60. A close at the high gives 0,
        // a close at the low gives 100.
        return wr;
    }

    // 均价
    private static float meanClose(List<KlineInfo> klineList, int index) {
        // Fixed 20-candle window ending at index, independent of the period fields; index must be
        // at least 19, which calculateBoll ensures by starting there.
        float sum = 0;
        for (int i = index; i >= index - 20 + 1; i--) {
            sum += klineList.get(i).getClose();
        }
        return sum / 20;
    }

    // 标准差
    private static float stdDevClose(List<KlineInfo> klineList, int index) {
        // Recomputes the same 20-close mean as meanClose, then divides the squared deviations by
        // 20, giving the population standard deviation; closes all equal give 0.
        float sum = 0;
        float mean;
        float meanCenterSum = 0;
        float stdDev = 0;
        for (int i = index; i >= index - 20 + 1; i--) {
            sum += klineList.get(i).getClose();
        }
        mean = sum / 20;

        for (int i = index; i >= index - 20 + 1; i--) {
            meanCenterSum += ((klineList.get(i).getClose() - mean) * (klineList.get(i).getClose() - mean));
        }

        stdDev = meanCenterSum / 20;

        return (float) Math.sqrt(stdDev);
    }

    /**
     * 计算三条 RSI（RSI1/RSI2/RSI3）
     * 见代码：遍历 klineList，累计上涨/绝对变化计算 RSI。
     * @param klineList K线列表
     * @return RSI 三条序列 [line1, line2, line3]
     */
    public static List<List<Float>> calculateRsi(List<KlineInfo> klineList) {
        List<List<Float>> list = new ArrayList<List<Float>>();
        List<Float> rsi1 = new ArrayList<Float>();
        List<Float> rsi2 = new ArrayList<Float>();
        List<Float> rsi3 = new ArrayList<Float>();
        float currentRsi;

        list.add(rsi1);
        list.add(rsi2);
        list.add(rsi3);

        // One pass fills all three lines, so each ends with exactly klineList.size() entries.
        for (int i = 0; i < klineList.size(); i++) {

            // 计算第一条线
            if (i >= rsiPeriod1) {
                currentRsi = relativeStrength(klineList, i, rsiPeriod1);
                rsi1.add(currentRsi);
            } else {
                rsi1.add(0f);
            }

            // 计算第二条线
            if (i >= rsiPeriod2) {
                currentRsi = relativeStrength(klineList, i, rsiPeriod2);
                rsi2.add(currentRsi);
            } else {
                rsi2.add(0f);
            }

            // 计算第三条线
            if (i >= rsiPeriod3) {
                currentRsi = relativeStrength(klineList, i, rsiPeriod3);
                rsi3.add(currentRsi);
            } else {
                rsi3.add(0f);
            }
        }

        return list;
    }

    /**
     * RSI 计算核心（见代码：上涨步骤除以总绝对变化）
     * @param klineList K线列表
     * @param index 当前索引
     * @param period 周期
     * @return RSI 值
     */
    private static float relativeStrength(List<KlineInfo> klineList, int index, int period) {
        // This is the share of upward moves in total movement. Changes of +1, +1 and -2 give
        // 100*2/4 = 50. If no close changed, ups and sum are both 0 and the result stays 0.
        float rsi = 0;
        double ups = 0;
        double sum = 0;

        for (int i = index; i >= (index - period + 1); i--) {
            // Index 0 has no earlier close, so it is skipped; calculateRsi only calls with index
            // >= period, so its windows start at 1 or later and drop no change.
            if (i > 0) {
                double currenntPrice = klineList.get(i).getClose();
                double lastPrice = klineList.get(i - 1).getClose();
                ups += positiveDiff(currenntPrice, lastPrice);
                sum += Math.abs(currenntPrice - lastPrice);
            }
        }

        if (sum != 0) {
            rsi = (float) (100 * ups / sum);
        }
        return rsi;
    }

    // 正差
    private static double positiveDiff(double currentPrice, double lastPrice) {
        if ((currentPrice - lastPrice) < 0) {
            return 0;
        }
        return currentPrice - lastPrice;
    }

    /**
     * 计算 KDJ（K、D、J 三线）
     * 见代码：
     * - RSV = (C-LN)/(HN-LN)*100
     * - K 为 RSV 的平滑均值
     * - D 为 K 的平滑
     * - J=3K-2D
     * @param klineList K线列表
     * @return KDJ 三线 [K, D, J]
     */
    public static List<List<Float>> calculateKdj(List<KlineInfo> klineList) {
        List<List<Float>> list = new ArrayList<List<Float>>();
        List<Float> kList = new ArrayList<Float>();
        List<Float> dList = new ArrayList<Float>();
        List<Float> jList = new ArrayList<Float>();

        // kList gets kdjPeriod+1 zeros and K values are appended from index
        // kdjPeriod+kdjSmoothK-2, the first index whose windows stay inside the list; both counts
        // are 10 by default, which keeps kList index i on candle i.
        for (int i = 0; i < kdjPeriod + 1; i++) {
            kList.add(0f);
        }

        // D and J start at kdjPeriod+kdjSmoothK+kdjSmoothD-3, 12 by default, and get that many
        // zeros; at 12 the D average reads K at 10..12, all real values.
        for (int i = 0; i < kdjPeriod + kdjSmoothK + kdjSmoothD - 3; i++) {
            dList.add(0f);
        }
        for (int i = 0; i < kdjPeriod + kdjSmoothK + kdjSmoothD - 3; i++) {
            jList.add(0f);
        }
        for (int i = 0; i < klineList.size(); i++) {
            // 计算K线
            if (i >= kdjPeriod + kdjSmoothK - 2) {
                float k = stochasticK(klineList, i, kdjPeriod);
                kList.add(k);
            }
        }

        // 计算D线
        for (int i = 0; i < klineList.size(); i++) {
            if (i >= kdjPeriod + kdjSmoothK + kdjSmoothD - 3) {
                float d = smoothAverage(i, kdjSmoothD, kList);
                dList.add(d);
            }
        }

        // 计算J线
        for (int i = 0; i < klineList.size(); i++) {
            if (i >= kdjPeriod + kdjSmoothK + kdjSmoothD - 3) {
                // Both lists are read at candle index i, which the zero padding above makes valid;
                // K 60 and D 50 give J 80.
                float j = 3 * kList.get(i) - 2 * dList.get(i);
                jList.add(j);
            }
        }

        list.add(kList);
        list.add(dList);
        list.add(jList);
        return list;
    }

    // 计算n日内K均线
    private static float smoothAverage(int index, int period, List<Float> klineList) {
        // Plain mean of the period values ending at index, with no bounds check, so the caller
        // must keep index-period+1 at or above 0.
        float sum = 0;
        for (int i = index; i >= (index - period + 1); i--) {
            sum += klineList.get(i);
        }
        return sum / period;
    }

    // 计算n日内RSV（未成熟随机指标）
    private static float stochasticK(List<KlineInfo> klineList, int index, int period) {
        double ln = 0;
        double hn = 0;
        double close = 0;
        float k = 0;
        double kSum = 0;
        // Averages kdjSmoothK raw RSV values, one for each of the candles index, index-1 and so
        // on, each over its own period-candle window; with defaults the oldest candle read is
        // index-10.
        for (int j = 0; j < kdjSmoothK; j++) {
            // 找出最低价
            for (int i = index - j; i >= (index - j - period + 1); i--) {
                if (i == (index - j)) {
                    ln = klineList.get(i).getLow();
                } else {
                    ln = (ln > klineList.get(i).getLow()) ? klineList.get(i).getLow() : ln;
                }
            }
            // 找出最高价
            for (int i = index - j; i >= (index - j - period + 1); i--) {
                if (i == (index - j)) {
                    hn = klineList.get(i).getHigh();
                } else {
                    hn = (hn < klineList.get(i).getHigh()) ? klineList.get(i).getHigh() : hn;
                }
            }
            // 当前收盘
            close = klineList.get(index - j).getClose();
            kSum += stochasticValue(close, hn, ln);
        }
        k = (float) (kSum / kdjSmoothK);
        return k;
    }

    private static double stochasticValue(double close, double hn, double ln) {
        // A zero range is widened to 1 to avoid dividing by zero; close 104 with low 100 and high
        // 110 gives 40, and a flat range with close at the low gives 0.
        if ((hn - ln) == 0)
            hn++;
        return 100 * (close - ln) / (hn - ln);
    }

    /**
     * 计算 MACD（DIF/DEA/MACD）
     * 见代码：DIF=EMA(短)-EMA(长)，DEA=DIF 的信号平滑，MACD 柱=2*(DIF-DEA)。
     * @param klineList K线列表
     * @return MACD 三线 [DIF, DEA, MACD]
     */
    public static List<List<Float>> calculateMacd(List<KlineInfo> klineList) {
        List<List<Float>> list = new ArrayList<List<Float>>();
        List<Float> difList = new ArrayList<Float>();
        List<Float> deaList = new ArrayList<Float>();
        List<Float> macdList = new ArrayList<Float>();

        // DIF needs a full macdLongPeriod window of closes, first available at index 25 by
        // default, so 25 zeros come first and difList index i stays on candle i.
        for (int i = 0; i < macdLongPeriod - 1; i++) {
            difList.add(0f);
        }

        for (int i = 0; i < klineList.size(); i++) {

            if (i >= macdLongPeriod - 1) {
                // 计算DIF线
                float shortEma = emaOfClose(klineList, macdShortPeriod, i);
                // Each EMA is recomputed from scratch over only the last period closes ending at
                // i, not carried over from the previous candle.
                float longEma = emaOfClose(klineList, macdLongPeriod, i);
                float dif = shortEma - longEma;
                difList.add(dif);
            }
        }

        // DEA starts at macdSignalPeriod+macdLongPeriod-2, 33 by default, where its 9-value window
        // covers DIF at 25..33, beginning with the first real DIF.
        for (int i = 0; i < macdSignalPeriod + macdLongPeriod - 2; i++) {
            deaList.add(0f);
        }

        for (int i = 0; i < difList.size(); i++) {
            // Iterates over difList, which has the same length as the candles once there are at
            // least macdLongPeriod-1 of them.
            if (i >= macdSignalPeriod + macdLongPeriod - 2) {
                // 计算DEA线
                float dea = emaFromFloats(difList, macdSignalPeriod, i);
                deaList.add(dea);
            }
        }

        for (int i = 0; i < macdSignalPeriod + macdLongPeriod - 2; i++) {
            macdList.add(0f);
        }

        for (int i = 0; i < difList.size(); i++) {
            if (i >= macdSignalPeriod + macdLongPeriod - 2) {

                // 计算MACD柱线
                float macd = (difList.get(i) - deaList.get(i)) * 2;
                // The histogram is twice DIF minus DEA, so DIF 1.5 and DEA 1.0 give 1.0; the
                // matching padding keeps both lists on the same candle index.
                macdList.add(macd);
            }
        }

        list.add(difList);
        list.add(deaList);
        list.add(macdList);

        return list;
    }

    // 指数移动平均线
    private static float emaFromFloats(List<Float> list, int period, int index) {
        double ema = 0d;
        for (int i = 1; i <= period; i++) {
            int curPos = index - period + i;
            try {
                // A position before the list start makes get throw; the catch then returns the
                // value built up to that step.
                ema = (2 * list.get(curPos) + ema * (i - 1)) / (i + 1);
            } catch (Exception e) {
                e.printStackTrace();
                return (float) ema;
            }

        }
        return (float) ema;
    }

    /**
     * 计算 EMA（收盘价）
     * 见代码：按照 EMA 公式递推收盘价的指数移动平均。
     * @param klineList K线列表
     * @param period 周期
     * @param index 当前索引
     * @return EMA 值
     */
    private static float emaOfClose(List<KlineInfo> klineList, int period, int index) {
        double ema = 0d;
        // 计算EMA
        for (int i = 1; i <= period; i++) {
            // Walks the last period closes oldest first; step i weights the new close by 2/(i+1)
            // and the running value by (i-1)/(i+1), so step 1 takes the first close as is.
            int curPos = index - period + i;
            try {
                // Period 2 over closes 10 then 13: step 1 gives 10, step 2 gives (2*13+10)/3 = 12.
                ema = (2 * klineList.get(curPos).getClose() + ema * (i - 1)) / (i + 1);
            } catch (Exception e) {
                e.printStackTrace();
                return (float) ema;
            }
        }
        return (float) ema;
    }

    /**
     * 从三组线中取区间最大值（成交量 Y 轴辅助）
     * @param klineVolumeList K线成交量
     * @param ma5VolumeList MA5 成交量
     * @param ma10VolumeList MA10 成交量
     * @param beginIndex 起始索引
     * @param endIndex 结束索引（不含）
     * @return 最大值
     */
    public static float rangeMaxOfThree(List<Float> klineVolumeList,
                                        List<Float> ma5VolumeList, List<Float> ma10VolumeList, int beginIndex,
                                        int endIndex) {
        // Starts at 0 and only index 0 replaces it outright, so when beginIndex is above 0 the
        // result is never below 0.
        float max = 0;
        // Each loop stops at endIndex or at its own list's size, whichever comes first, so a
        // shorter list just contributes fewer values.
        for (int i = beginIndex; i < endIndex && i < klineVolumeList.size(); i++) {
            float v = klineVolumeList.get(i);
            max = (i == 0) ? v : (v > max ? v : max);
        }
        for (int i = beginIndex; i < endIndex && i < ma5VolumeList.size(); i++) {
            float v = ma5VolumeList.get(i);
            max = v > max ? v : max;
        }
        for (int i = beginIndex; i < endIndex && i < ma10VolumeList.size(); i++) {
            float v = ma10VolumeList.get(i);
            max = v > max ? v : max;
        }
        return max;
    }

    /**
     * 从两组线中取区间最大值（成交量 Y 轴辅助）
     * @param klineVolumeList K线成交量
     * @param ma5VolumeList MA5 成交量
     * @param beginIndex 起始索引
     * @param endIndex 结束索引（不含）
     * @return 最大值
     */
    public static float rangeMaxOfTwo(List<Float> klineVolumeList,
                                      List<Float> ma5VolumeList, int beginIndex, int endIndex) {
        float max = 0;
        try {
            for (int i = beginIndex; i < endIndex && i < klineVolumeList.size(); i++) {
                float v = klineVolumeList.get(i);
                max = (i == 0) ? v : (v > max ? v : max);
            }
            for (int i = beginIndex; i < endIndex && i < ma5VolumeList.size(); i++) {
                float v = ma5VolumeList.get(i);
                max = v > max ? v : max;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * 从三组线中取区间最小值（成交量 Y 轴辅助）
     * @param klineVolumeList K线成交量
     * @param ma5VolumeList MA5 成交量
     * @param ma10VolumeList MA10 成交量
     * @param beginIndex 起始索引
     * @param endIndex 结束索引（不含）
     * @return 最小值
     */
    public static float rangeMinOfThree(List<Float> klineVolumeList,
                                        List<Float> ma5VolumeList, List<Float> ma10VolumeList, int beginIndex,
                                        int endIndex) {
        float min = 0;
        try {
            for (int i = beginIndex; i < endIndex && i < klineVolumeList.size(); i++) {
                float v = klineVolumeList.get(i);
                // The value at beginIndex seeds the minimum, so there is no 0 floor here; an empty
                // range returns 0.
                min = (i == beginIndex) ? v : (v < min ? v : min);
            }
            // The MA loops are bounded by the candle volume list's size; if an MA list is shorter,
            // get throws and the catch returns the minimum reached so far.
            for (int i = beginIndex; i < endIndex && i < klineVolumeList.size(); i++) {
                float v = ma5VolumeList.get(i);
                min = v < min ? v : min;
            }
            for (int i = beginIndex; i < endIndex && i < klineVolumeList.size(); i++) {
                float v = ma10VolumeList.get(i);
                min = v < min ? v : min;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return min;
    }

    /**
     * 从两组线中取区间最小值（成交量 Y 轴辅助）
     * @param klineVolumeList K线成交量
     * @param ma5VolumeList MA5 成交量
     * @param beginIndex 起始索引
     * @param endIndex 结束索引（不含）
     * @return 最小值
     */
    public static float rangeMinOfTwo(List<Float> klineVolumeList,
                                      List<Float> ma5VolumeList, int beginIndex, int endIndex) {
        float min = 0;
        try {
            // No size checks: an endIndex past either list's end throws from get, and the catch
            // returns the minimum reached so far.
            for (int i = beginIndex; i < endIndex; i++) {
                float v = klineVolumeList.get(i);
                min = (i == beginIndex) ? v : (v < min ? v : min);
            }
            for (int i = beginIndex; i < endIndex; i++) {
                float v = ma5VolumeList.get(i);
                min = v < min ? v : min;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return min;
    }

    /**
     * 收盘价/成交额的 m 日简单移动平均（SMA）
     * 见代码：i< m 时返回 0，随后累计窗口和按 m 平均。type=1 收盘,2 成交额,其它取 0。
     * @param klineList K线列表
     * @param m 周期
     * @param type 类型
     * @return SMA 序列
     */
    public static List<Double> calculateSmoothedSeries(List<KlineInfo> klineList, int m, int type) {
        // m below 2 returns null instead of a list, so callers must check before use.
        if (m < 2) {
            return null;
        }
        List<Double> list = new ArrayList<Double>();

        double sumValue = 0;
        double lastItemValue = 0;
        for (int i = 0; i < klineList.size(); i++) {
            KlineInfo klineInfo = klineList.get(i);
            double itemValue = 0;
            // Type 1 reads the close and type 2 the amount; any other type feeds zeros and
            // produces an all-zero series.
            if (type == 1) {
                itemValue = klineInfo.getClose();
            } else if (type == 2) {
                itemValue = klineInfo.getAmount();
            } else {
                itemValue = 0;
            }
            // 收盘/成交额：i< m 返回 0
            if (i < m) {
                sumValue += itemValue;
                list.add(0d);
            } else {
                if (type == 1) {
                    lastItemValue = klineList.get(i - m).getClose();
                } else if (type == 2) {
                    lastItemValue = klineList.get(i - m).getAmount();
                } else {
                    lastItemValue = 0;
                }
                // Sliding window: adding item i and dropping item i-m keeps the sum over i-m+1..i.
                // With m 3 and closes 1, 2, 3, 4 the output is 0, 0, 0, 3, since at i 3 the sum is
                // 6+4-1 = 9.
                sumValue = itemValue - lastItemValue + sumValue;
                list.add(sumValue / m);
            }
        }
        return list;
    }

    /**
     * 布林带计算（Boll/U/L）
     * 见代码：累计 20 日收盘，计算 MA 与标准差派生轨道；前 19 条返回 0。
     * @param klineList K线列表
     * @return 布林带列表
     */
    public static List<Boll> calculateBoll(List<KlineInfo> klineList) {
        List<Boll> list = new ArrayList<Boll>();
        if (klineList == null || klineList.isEmpty())
            return list;
        // 累计20天的MA
        for (int i = 0; i < 19; i++) {
            // The 20-close window first fits at index 19, so indices 0..18 get all-zero bands;
            // input of fewer than 19 candles still gets 19 entries.
            Boll boll = new Boll(0f, 0f, 0f);
            list.add(boll);
        }

        for (int i = 19; i < klineList.size(); i++) {
            Boll boll = new Boll();
            float mean = meanClose(klineList, i);
            // Bands sit two population standard deviations from the 20-close mean; mean 100 with
            // deviation 3 gives 106 and 94.
            float value = mean + 2 * stdDevClose(klineList, i);
            float lvalue = mean - 2 * stdDevClose(klineList, i);
            boll.setBoll(mean);
            boll.setUboll(value);
            boll.setLboll(lvalue);
            list.add(boll);
        }
        return list;
    }

}
