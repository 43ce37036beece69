/*
 * Full-screen popup for picking a start day and an end day with one DatePicker, which edits either
 * end depending on the selected tab. Times are held in seconds and multiplied by 1000 wherever
 * ToastUtils.formatDate or Calendar needs milliseconds. setRange seeds both times and labels and
 * then selects the start tab; the picker is initialized, and dateChangedListener attached, only
 * inside switchMode. Every date change is clamped by dateChangedListener, and the confirm button
 * passes the current pair to the DateRangeListener before dismissing.
 */
package com.renbetec.account.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.cn.R;
import com.renbetec.utils.ToastUtils;

import java.util.Calendar;

public class DateRangePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView startTab;
    private TextView startText;
    private TextView endTab;
    private TextView endText;
    private TextView titleText;
    private TextView confirmButton;
    private DatePicker datePicker;
    private DateRangePopupWindow.DateRangeListener rangeListener;
    // 1 while the start date is being edited, otherwise the end date
    private int mode;
    /**
     * Seconds. Values set through the picker are a day start (00:00:00) for startTime and a day
     * end (23:59:59) for endTime; setRange stores whatever it is given.
     */
    private long startTime;
    private long endTime;
    /**
     * In start mode a day before the fixed earliest day snaps to that day, a day after endTime
     * snaps to endTime's day start, and any other day is taken at 00:00:00. Each snap rewrites the
     * label and re-inits the picker with this same listener, so the wheels show the corrected day.
     * Example: with endTime at the last second of day D, picking D plus three days makes startTime
     * D at 00:00:00.
     */
    DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar;
            if (DateRangePopupWindow.this.mode == 1) {
                if (ToastUtils.toTimestamp(year, monthOfYear, dayOfMonth, 0, 0, 0) < ToastUtils.toTimestamp(2010, 0, 1, 0, 0, 0)) {
                    DateRangePopupWindow.this.startTime = ToastUtils.toTimestamp(2010, 0, 1, 0, 0, 0);
                    DateRangePopupWindow.this.startText.setText(ToastUtils.formatDate(DateRangePopupWindow.this.startTime * 1000L));
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateRangePopupWindow.this.startTime * 1000L);
                    DateRangePopupWindow.this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), DateRangePopupWindow.this.dateChangedListener);
                } else if (ToastUtils.toTimestamp(year, monthOfYear, dayOfMonth, 0, 0, 0) > DateRangePopupWindow.this.endTime) {
                    DateRangePopupWindow.this.startTime = ToastUtils.getDayStart(DateRangePopupWindow.this.endTime * 1000L);
                    DateRangePopupWindow.this.startText.setText(ToastUtils.formatDate(DateRangePopupWindow.this.startTime * 1000L));
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(DateRangePopupWindow.this.startTime * 1000L);
                    DateRangePopupWindow.this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), DateRangePopupWindow.this.dateChangedListener);
                } else {
                    DateRangePopupWindow.this.startTime = ToastUtils.toTimestamp(year, monthOfYear, dayOfMonth, 0, 0, 0);
                    DateRangePopupWindow.this.startText.setText(ToastUtils.formatDate(DateRangePopupWindow.this.startTime * 1000L));
                }
            } else if (ToastUtils.toTimestamp(year, monthOfYear, dayOfMonth, 23, 59, 59) < DateRangePopupWindow.this.startTime) {
                DateRangePopupWindow.this.endTime = ToastUtils.getDayEnd(DateRangePopupWindow.this.startTime * 1000L);
                DateRangePopupWindow.this.endText.setText(ToastUtils.formatDate(DateRangePopupWindow.this.endTime * 1000L));
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateRangePopupWindow.this.endTime * 1000L);
                DateRangePopupWindow.this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), DateRangePopupWindow.this.dateChangedListener);
            } else if (ToastUtils.toTimestamp(year, monthOfYear, dayOfMonth, 23, 59, 59) > ToastUtils.getDayEnd(ToastUtils.now())) {
                DateRangePopupWindow.this.endTime = ToastUtils.getDayEnd(ToastUtils.now());
                DateRangePopupWindow.this.endText.setText(ToastUtils.formatDate(DateRangePopupWindow.this.endTime * 1000L));
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateRangePopupWindow.this.endTime * 1000L);
                DateRangePopupWindow.this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), DateRangePopupWindow.this.dateChangedListener);
            } else {
                DateRangePopupWindow.this.endTime = ToastUtils.toTimestamp(year, monthOfYear, dayOfMonth, 23, 59, 59);
                DateRangePopupWindow.this.endText.setText(ToastUtils.formatDate(DateRangePopupWindow.this.endTime * 1000L));
            }

        }
    };

    /**
     * The layout is inflated without a parent and the window fills the screen. Blocking descendant
     * focus keeps the picker's inner edit fields from taking focus. The tabs and confirm button
     * share this class's onClick.
     */
    public DateRangePopupWindow(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dc, null);
        this.startTab = contentView.findViewById(R.id.x3);
        this.startText = contentView.findViewById(R.id.x4);
        this.endTab = contentView.findViewById(R.id.x5);
        this.endText = contentView.findViewById(R.id.x6);
        this.titleText = contentView.findViewById(R.id.x7);
        this.datePicker = contentView.findViewById(R.id.x9);
        this.datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.confirmButton = contentView.findViewById(R.id.x8);
        this.startTab.setOnClickListener(this);
        this.endTab.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(contentView);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the popup is placed
     * at bottom center over that activity's decor view.
     */
    public void showAt(Context context) {
        Activity activity = (Activity) context;
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Mode 1 highlights the start tab and loads startTime into the picker; any other value, such
     * as the 2 sent by the end tab, highlights the end tab and loads endTime. The two tabs swap
     * their color and background pair to mark the active one. Re-initializing the picker here also
     * attaches dateChangedListener, and the mode field it reads is set first, so later edits go to
     * the newly selected end.
     */
    private void switchMode(int mode) {
        this.mode = mode;
        Calendar calendar;
        if (mode == 1) {
            this.startTab.setTextColor(ContextCompat.getColor(this.context, R.color.gm));
            this.startTab.setBackgroundResource(R.color.fw);
            this.endTab.setTextColor(ContextCompat.getColor(this.context, R.color.fw));
            this.endTab.setBackgroundResource(R.drawable.cl);
            this.titleText.setText(R.string.ro);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.startTime * 1000L);
            this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.dateChangedListener);
        } else {
            this.startTab.setTextColor(ContextCompat.getColor(this.context, R.color.fw));
            this.startTab.setBackgroundResource(R.drawable.cl);
            this.endTab.setTextColor(ContextCompat.getColor(this.context, R.color.gm));
            this.endTab.setBackgroundResource(R.color.fw);
            this.titleText.setText(R.string.rt);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.endTime * 1000L);
            this.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.dateChangedListener);
        }

    }

    /**
     * Expects seconds. Both values are stored and shown as given; clamping only happens when the
     * user changes the picker.
     */
    public void setRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startText.setText(ToastUtils.formatDate(startTime * 1000L));
        this.endText.setText(ToastUtils.formatDate(endTime * 1000L));
        this.switchMode(1);
    }

    /**
     * Confirm (x8) reports the current pair only if a listener was set, and dismisses either way;
     * the tabs (x3, x5) only switch mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.x3:
                this.switchMode(1);
                break;
            case R.id.x5:
                this.switchMode(2);
                break;
            case R.id.x8:
                if (this.rangeListener != null) {
                    this.rangeListener.onRangeSet(this.startTime, this.endTime);
                }

                this.dismiss();
        }

    }

    public void setRangeListener(DateRangePopupWindow.DateRangeListener listener) {
        this.rangeListener = listener;
    }

    public interface DateRangeListener {
        void onRangeSet(long start, long end);
    }

}
