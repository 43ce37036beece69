/*
 * Draws a 1px line on the right and bottom of each visible child of the RecyclerView.
 */
package com.renbetec.account.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbetec.cn.R;

/**
 * Grid lines of the account menu: a 1px line right of and below every entry.
 */
public class AccountItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public AccountItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Leaves a 1px gap right of and below each item, which onDraw fills.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical line runs to bottom + 1 to fill the corner: a child with right 100 and
            // bottom 200 gets x 100 to 101, down to y 201.
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom() + 1, paint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
