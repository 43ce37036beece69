/*
 * A pull-to-refresh header whose state text follows the callbacks of the refresh frame, from pull
 * through release, refreshing and done. The time line is stored in a static map keyed by a class
 * name. setLastUpdateTimeRelateObject picks the key and shows that key's stored time, and
 * setRefreshTime stores and shows a new one, so it must come after that call for the time to
 * persist.
 */
package com.renbetec.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;

import java.util.HashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * The app's pull-to-refresh header: what a pull does now, and the time of the last refresh. The
 * time is kept per related object's class, so a new header for the same page shows it again.
 */
public class PtrCustomHeader extends FrameLayout implements PtrUIHandler {
    /**
     * Static, so stored times outlive any single header; every object of the same class shares one
     * entry.
     */
    private static final Map<String, String> refreshTimes = new HashMap<>();
    private final TextView stateText;
    private final TextView timeText;
    /**
     * Null until setLastUpdateTimeRelateObject is called.
     */
    private String timeKey;

    public PtrCustomHeader(Context context) {
        super(context);
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(12);
        lines.setPadding(0, padding, 0, padding);
        stateText = new TextView(context);
        timeText = new TextView(context);
        timeText.setTextSize(11);
        lines.addView(stateText);
        lines.addView(timeText);
        addView(lines, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateText.setText(R.string.session_pull_to_refresh);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        timeKey = object.getClass().getName();
        // Shows the stored time for the class, or a blank line when none is stored yet.
        showTime(refreshTimes.get(timeKey));
    }

    public void setRefreshTime(String time) {
        // Without a related object, the time is shown but not stored.
        if (timeKey != null) {
            refreshTimes.put(timeKey, time);
        }
        showTime(time);
    }

    private void showTime(String time) {
        // Null clears the line rather than showing the label with no time.
        timeText.setText(time == null ? "" : getResources().getString(R.string.session_last_refresh, time));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stateText.setText(R.string.session_pull_to_refresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        stateText.setText(R.string.session_pull_to_refresh);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean underTouch, boolean overLine) {
        // The text changes only while the finger is down; after release it stays until the refresh
        // begins or the header resets.
        if (underTouch) {
            stateText.setText(overLine ? R.string.session_release_to_refresh : R.string.session_pull_to_refresh);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        stateText.setText(R.string.session_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stateText.setText(R.string.session_refresh_done);
    }
}
