package com.renbetec.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renbetec.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {

    private static int shown(View view) {
        return view.getVisibility();
    }

    @Test
    public void eachStateShowsAloneAndRetryCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingLayout layout = new LoadingLayout(activity, null);
        TextView content = new TextView(activity);
        layout.addView(content);
        layout.onFinishInflate();
        activity.setContentView(layout);
        assertEquals(View.VISIBLE, shown(content));

        layout.showLoading();
        assertEquals(View.GONE, shown(content));
        assertEquals(View.VISIBLE, shown(layout.getChildAt(1)));

        layout.showEmpty();
        assertEquals(activity.getString(R.string.base_empty), ((TextView) layout.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, shown(layout.getChildAt(2)));
        assertEquals(View.GONE, shown(layout.getChildAt(1)));
        TextView noOrders = new TextView(activity);
        layout.setEmptyView(noOrders);
        layout.showEmpty();
        assertEquals(View.VISIBLE, shown(noOrders));

        final boolean[] retried = {false};
        layout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retried[0] = true;
            }
        });
        layout.showError();
        View retry = layout.findViewById(R.id.base_retry);
        assertTrue(retry.isShown());
        assertEquals(View.GONE, shown(noOrders));
        retry.performClick();
        assertTrue(retried[0]);

        layout.showContent();
        assertEquals(View.VISIBLE, shown(content));
        assertEquals(View.GONE, shown(layout.getChildAt(3)));
    }
}
