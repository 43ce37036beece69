/*
 * Draws the klines in bands stacked down one view: candles with their overlays in the price band,
 * volume bars under it, and the sub-indicator at the bottom when one is set. The setters only
 * store values and do not redraw, so a new picture needs invalidate() or another layout pass.
 * offset counts the newest klines hidden past the right edge. start() and end() turn offset into
 * the window of indices that onDraw, drawLine and drawSubIndicator all read, and candleWidth gives
 * the x of each index. onTouchEvent changes offset and selected, and the next onDraw uses them.
 */
package com.renbetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renbetec.entity.Boll;
import com.renbetec.entity.LineEntity;
import com.renbetec.websocket.bean.KlineInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Candlestick chart of klines with optional overlays: moving average lines and Bollinger bands on
 * the candles, volume bars with their moving averages below, and one sub-indicator (MACD bars and
 * lines, or the lines of KDJ, RSI or WR) at the bottom. It shows the newest maxCandleSticksNum
 * klines; a drag scrolls back in time. A tap jumps (to the listener) where jumping is on, else it
 * marks the tapped kline and shows its prices, where touch change is on.
 */
public class MACandleStickChart extends View {
    /**
     * Colours of the sub-indicator lines in series order; a fourth series wraps back to white.
     */
    private static final int[] SUB_COLORS = {Color.WHITE, Color.YELLOW, Color.MAGENTA};

    /**
     * Drawn left to right by index, so the kline that addData appends last is at the right edge.
     */
    private final List<KlineInfo> klines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels that a finger must move from where it went down before the gesture counts
     * as a drag.
     */
    private final int touchSlop;
    /**
     * Price moving averages, each series indexed like klines and drawn on the price scale.
     */
    private List<LineEntity> lineData;
    /**
     * Volume moving averages, indexed like klines and drawn on the volume scale.
     */
    private List<LineEntity> countLineData;
    private List<Boll> bollData;
    /**
     * Series of the sub-indicator, each indexed like klines; when subBars is set, the last series
     * is drawn as bars around zero.
     */
    private List<List<Float>> subData;
    private boolean subBars;
    private boolean ma;
    private boolean countMa;
    private boolean boll;
    private boolean displayAxisTitle;
    private boolean dragChart;
    private boolean jump;
    private boolean canTouchChange;
    private boolean landscape;
    private boolean loadingComplete;
    /**
     * Candles per screen width, and also the divisor in candleWidth, so setMaxCandleSticksNum
     * keeps it at least 1.
     */
    private int maxCandleSticksNum = 48;
    /**
     * With longtitudeNum it sets the grid step: latitudeNum 48 and longtitudeNum 4 give a vertical
     * line and a time every 12 candles.
     */
    private int latitudeNum = 48;
    private int longtitudeNum = 4;
    private int lang;
    /**
     * Read only when no kline is in the window (see onDraw).
     */
    private double maxPrice;
    private double minPrice;
    /**
     * Number of newest klines scrolled off the right edge; 0 shows the newest, and dragging keeps
     * it within 0..size-1.
     */
    private int offset;
    /**
     * Index into klines of the marked kline, or -1 for none.
     */
    private int selected = -1;
    /**
     * downX is where the finger went down and is used for the slop test; lastX is the x that
     * offset last caught up with.
     */
    private float downX;
    private float lastX;
    private boolean moved;
    private OnChartJumpListener jumpListener;

    public interface OnChartJumpListener {
        void onChartJump();
    }

    public MACandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContext(Context context, OnChartJumpListener listener) {
        this.jumpListener = listener;
    }

    public void setDisplayAxisTitle(boolean display) {
        this.displayAxisTitle = display;
    }

    public void setMaxCandleSticksNum(int num) {
        this.maxCandleSticksNum = Math.max(1, num);
    }

    public int getMaxCandleSticksNum() {
        return maxCandleSticksNum;
    }

    /**
     * The candles spanned by the time axis; longtitudeNum of them get a grid line and a time.
     */
    public void setLatitudeNum(int num) {
        this.latitudeNum = num;
    }

    public void setLongtitudeNum(int num) {
        // Kept at least 1, because onDraw divides latitudeNum by it.
        this.longtitudeNum = Math.max(1, num);
    }

    /**
     * The price range shown before any kline arrives.
     */
    public void setMaxPrice(double price) {
        this.maxPrice = price;
    }

    public void setMinPrice(double price) {
        this.minPrice = price;
    }

    public void setDragChart(boolean drag) {
        this.dragChart = drag;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    public void setCanTouchChange(boolean canTouchChange) {
        this.canTouchChange = canTouchChange;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * 1 (Chinese): rising red and falling green; otherwise rising green and falling red.
     */
    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setBOLL(boolean boll) {
        this.boll = boll;
    }

    public void setCountMA(boolean countMa) {
        this.countMa = countMa;
    }

    public void setMA(boolean ma) {
        this.ma = ma;
    }

    /**
     * Replaces the last kline when it has the same id, else appends it.
     */
    public void addData(KlineInfo kline) {
        // A kline with the same id as the last one replaces it, so repeated updates of one kline
        // add no candles. Only the last kline is compared, so any other id, even an older one, is
        // appended.
        if (!klines.isEmpty() && klines.get(klines.size() - 1).getId() == kline.getId()) {
            klines.set(klines.size() - 1, kline);
        } else {
            klines.add(kline);
        }
    }

    public void setOHLCData(List<KlineInfo> data) {
        // Copies the entries into the chart's own list, so later adds or removals on the caller's
        // list don't reach the chart.
        klines.clear();
        klines.addAll(data);
    }

    public void setLoadingComPlete(boolean complete) {
        this.loadingComplete = complete;
    }

    public void setMACDData(List<List<Float>> data) {
        setSubData(data, true);
    }

    public void setKDJData(List<List<Float>> data) {
        setSubData(data, false);
    }

    public void setRSIData(List<List<Float>> data) {
        setSubData(data, false);
    }

    public void setWRData(List<List<Float>> data) {
        setSubData(data, false);
    }

    /**
     * MACD, KDJ, RSI and WR share one slot, so setting any of them replaces the previous
     * sub-indicator; only setMACDData turns on bars.
     */
    private void setSubData(List<List<Float>> data, boolean bars) {
        this.subData = data;
        this.subBars = bars;
    }

    public void setBollData(List<Boll> data) {
        this.bollData = data;
    }

    public void setLineData(List<LineEntity> data) {
        this.lineData = data;
    }

    public void setCountLineData(List<LineEntity> data) {
        this.countLineData = data;
    }

    /**
     * Back to the newest klines, with no kline marked.
     */
    public void resetKline() {
        offset = 0;
        selected = -1;
    }

    /**
     * Exclusive end of the visible window: size minus offset, never below 0. With 100 klines and
     * offset 10, end is 90.
     */
    private int end() {
        return Math.max(0, klines.size() - offset);
    }

    /**
     * First visible index, at most maxCandleSticksNum before end. With 100 klines, offset 10 and
     * 48 per screen, start is 42 and the window is 42..89.
     */
    private int start() {
        return Math.max(0, end() - maxCandleSticksNum);
    }

    /**
     * Width in pixels of one kline slot; it is 0 before layout, which the touch code checks before
     * dividing by it.
     */
    private float candleWidth() {
        return (float) getWidth() / maxCandleSticksNum;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN is what brings the following MOVE and UP events to this
                // view. The parent is asked not to intercept, so a scrolling parent does not take
                // a horizontal drag.
                downX = lastX = event.getX();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a drag until the next DOWN. With dragChart
                // off it never becomes one, so every gesture ends as a tap.
                moved |= dragChart && Math.abs(event.getX() - downX) > touchSlop;
                // Whole candles covered since lastX, truncated toward zero. With a candle width of
                // 10 and the finger 27 px right of lastX, shift is 2, lastX advances 20, and the 7
                // px carry into the next move. Moving right raises offset, which shows older
                // klines.
                int shift = moved && candleWidth() > 0 ? (int) ((event.getX() - lastX) / candleWidth()) : 0;
                if (shift != 0) {
                    // Keeps end at least 1, so one kline stays on screen. With an empty list,
                    // size-1 is -1, and max turns the result into 0.
                    offset = Math.max(0, Math.min(klines.size() - 1, offset + shift));
                    lastX += shift * candleWidth();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap without a drag goes to the jump listener first; it marks a kline only when
                // jumping is off or no listener is set.
                if (!moved && jump && jumpListener != null) {
                    jumpListener.onChartJump();
                } else if (!moved && canTouchChange && candleWidth() > 0) {
                    // The slot under the finger, counted from start. A tap right of the last
                    // candle, which can happen when fewer than maxCandleSticksNum are shown,
                    // clears the mark.
                    int index = start() + (int) (event.getX() / candleWidth());
                    selected = index < end() ? index : -1;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The price band ends at 60% of the height with a sub-indicator and 75% without. Volume
        // runs from 3% of the height below the price band down to 77%, or to the bottom. The
        // sub-indicator takes 80% to 100%.
        float priceBottom = height * (subData != null ? 0.6f : 0.75f);
        float volumeTop = priceBottom + height * 0.03f;
        float volumeBottom = subData != null ? height * 0.77f : height;
        float textSize = height / (landscape ? 30 : 24);
        int rising = lang == 1 ? Color.RED : Color.GREEN;
        int falling = lang == 1 ? Color.GREEN : Color.RED;
        int start = start();
        int end = end();
        float candle = candleWidth();

        // High, low and peak volume are taken over the visible klines only, so the scales change
        // as the chart scrolls.
        double high = -Double.MAX_VALUE;
        double low = Double.MAX_VALUE;
        double maxAmount = 0;
        for (int i = start; i < end; i++) {
            high = Math.max(high, klines.get(i).getHigh());
            low = Math.min(low, klines.get(i).getLow());
            maxAmount = Math.max(maxAmount, klines.get(i).getAmount());
        }
        // With an empty window, the range set by setMaxPrice and setMinPrice is used instead.
        if (end == start) {
            high = maxPrice;
            low = minPrice;
        }
        // A flat range, or one where high is not above low, falls back to 1, so y() never divides
        // by zero.
        double range = high > low ? high - low : 1;

        paint.setStrokeWidth(1);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        // Five horizontal lines split the price band into quarters.
        for (int i = 0; i <= 4; i++) {
            canvas.drawLine(0, priceBottom * i / 4, width, priceBottom * i / 4, paint);
        }
        int step = Math.max(1, latitudeNum / longtitudeNum);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        for (int i = start; i < end; i += step) {
            float x = (i - start) * candle;
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(x, 0, x, height, paint);
            if (displayAxisTitle) {
                paint.setColor(Color.GRAY);
                // The id is read as seconds since the epoch, and the time is written just below
                // the price band.
                canvas.drawText(format.format(new Date(klines.get(i).getId() * 1000L)), x, priceBottom + textSize, paint);
            }
        }
        if (displayAxisTitle) {
            paint.setColor(Color.GRAY);
            canvas.drawText(String.valueOf(high), 0, textSize, paint);
            canvas.drawText(String.valueOf(low), 0, priceBottom - 2, paint);
        }
        // Until loading is complete, only the grid and labels are drawn.
        if (!loadingComplete) {
            return;
        }

        for (int i = start; i < end; i++) {
            KlineInfo k = klines.get(i);
            float left = (i - start) * candle;
            float center = left + candle / 2;
            // A kline that closes at its open counts as rising.
            paint.setColor(k.getClose() >= k.getOpen() ? rising : falling);
            canvas.drawLine(center, y(k.getHigh(), low, range, 0, priceBottom), center, y(k.getLow(), low, range, 0, priceBottom), paint);
            float top = y(Math.max(k.getOpen(), k.getClose()), low, range, 0, priceBottom);
            float bottom = y(Math.min(k.getOpen(), k.getClose()), low, range, 0, priceBottom);
            // The body spans the middle 80% of the slot and is at least 1 pixel tall, so a kline
            // with equal open and close still shows.
            canvas.drawRect(left + candle * 0.1f, top, left + candle * 0.9f, Math.max(bottom, top + 1), paint);
            // Volume bars take the candle's colour and scale to the window's peak amount; they are
            // skipped when every visible amount is 0.
            if (maxAmount > 0) {
                canvas.drawRect(left + candle * 0.1f, y(k.getAmount(), 0, maxAmount, volumeTop, volumeBottom), left + candle * 0.9f, volumeBottom, paint);
            }
        }
        if (ma && lineData != null) {
            for (LineEntity line : lineData) {
                drawLine(canvas, line.getLineData(), line.getLineColor(), low, range, 0, priceBottom);
            }
        }
        // The three bands are copied into doubles so they can go through drawLine on the price
        // scale; they do not take part in high and low.
        if (boll && bollData != null) {
            List<Double> mid = new ArrayList<>();
            List<Double> upper = new ArrayList<>();
            List<Double> lower = new ArrayList<>();
            for (Boll b : bollData) {
                mid.add((double) b.getBoll());
                upper.add((double) b.getUboll());
                lower.add((double) b.getLboll());
            }
            drawLine(canvas, mid, Color.WHITE, low, range, 0, priceBottom);
            drawLine(canvas, upper, Color.YELLOW, low, range, 0, priceBottom);
            drawLine(canvas, lower, Color.MAGENTA, low, range, 0, priceBottom);
        }
        // Drawn on the volume scale, from 0 to the peak visible amount.
        if (countMa && countLineData != null && maxAmount > 0) {
            for (LineEntity line : countLineData) {
                drawLine(canvas, line.getLineData(), line.getLineColor(), 0, maxAmount, volumeTop, volumeBottom);
            }
        }
        if (subData != null) {
            drawSubIndicator(canvas, height * 0.8f, height, start, end, candle, rising, falling);
        }
        // The mark is drawn only while the selected kline is in the window; scrolling does not
        // clear selected, so the mark returns when its kline comes back into view.
        if (selected >= start && selected < end) {
            KlineInfo k = klines.get(selected);
            float x = (selected - start) * candle + candle / 2;
            paint.setColor(Color.WHITE);
            canvas.drawLine(x, 0, x, height, paint);
            canvas.drawText("O " + k.getOpen() + " H " + k.getHigh() + " L " + k.getLow() + " C " + k.getClose(), 0, textSize * 2, paint);
        }
    }

    /**
     * Scales all series together over the visible indices, so the lines and bars share one axis. A
     * series shorter than the klines is read only as far as it goes.
     */
    private void drawSubIndicator(Canvas canvas, float top, float bottom, int start, int end, float candle, int rising, int falling) {
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (List<Float> series : subData) {
            for (int i = start; i < end && i < series.size(); i++) {
                max = Math.max(max, series.get(i));
                min = Math.min(min, series.get(i));
            }
        }
        // No series has a visible value, so there is nothing to draw.
        if (max < min) {
            return;
        }
        double range = max > min ? max - min : 1;
        for (int s = 0; s < subData.size(); s++) {
            List<Float> series = subData.get(s);
            if (subBars && s == subData.size() - 1) {
                // Bars grow from the y of value 0, and the min and max order each rect's edges, so
                // a negative value hangs below that line.
                float zero = y(0, min, range, top, bottom);
                for (int i = start; i < end && i < series.size(); i++) {
                    float left = (i - start) * candle;
                    paint.setColor(series.get(i) >= 0 ? rising : falling);
                    canvas.drawRect(left + candle * 0.3f, Math.min(zero, y(series.get(i), min, range, top, bottom)),
                            left + candle * 0.7f, Math.max(zero, y(series.get(i), min, range, top, bottom)), paint);
                }
            } else {
                // The whole series is copied; drawLine itself keeps to the visible indices.
                List<Double> values = new ArrayList<>();
                for (Float value : series) {
                    values.add((double) value);
                }
                drawLine(canvas, values, SUB_COLORS[s % SUB_COLORS.length], min, range, top, bottom);
            }
        }
    }

    /**
     * Joins the values of the klines on show; a 0 (no value yet) breaks the line.
     */
    private void drawLine(Canvas canvas, List<Double> values, int color, double min, double range, float top, float bottom) {
        // A null list draws nothing.
        if (values == null) {
            return;
        }
        paint.setColor(color);
        float candle = candleWidth();
        int start = start();
        // Each segment links a visible index to the one before it, and reading stops at the
        // shorter of the window and the list. start and end are worked out again here from the
        // current offset, the same as in onDraw.
        for (int i = start + 1; i < end() && i < values.size(); i++) {
            if (values.get(i - 1) != 0 && values.get(i) != 0) {
                canvas.drawLine((i - 1 - start) * candle + candle / 2, y(values.get(i - 1), min, range, top, bottom),
                        (i - start) * candle + candle / 2, y(values.get(i), min, range, top, bottom), paint);
            }
        }
    }

    /**
     * Maps a value linearly, with min on bottom and min+range on top. With min 100, range 50 and a
     * band of 0..300, the value 125 gives 300 - 0.5*300 = 150.
     */
    private static float y(double value, double min, double range, float top, float bottom) {
        return (float) (bottom - (value - min) / range * (bottom - top));
    }
}
