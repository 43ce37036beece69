/*
 * Draws group headers into a RecyclerView by reserving space above items and painting into that
 * space. An item starts a group at position 0, or when its non-null group name differs from the
 * previous item's name. getItemOffsets gives such an item a headerHeight top gap and any other
 * item a 0.5dp gap. onDraw applies the same test to the visible children and calls drawHeader to
 * fill the gap with the background colour and the group name. The groups list is indexed by layout
 * position, so it must cover every adapter position; setGroups replaces it.
 */
package com.renbetec.homemarket.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;

import java.util.List;

/**
 * RecyclerView的title分组头
 */

public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Held by reference and indexed by layout position, so any change to it should go together
     * with an adapter update.
     */
    private List<? extends GroupedItem> groups;
    /**
     * One Paint is shared for fill and text, so its colour is set again before each draw.
     */
    private Paint paint;
    private Rect textBounds;
    /**
     * 37dp, converted once here; onDraw and getItemOffsets must use the same value so that the
     * painted band fills the reserved gap exactly.
     */
    private int headerHeight;

    private int textSize;
    private int backgroundColor;
    private int textColor;
    private int textX;
    /**
     * The text baseline sits 5dp above the child's top, inside the header band.
     */
    private int textPaddingBottom;

    /**
     * An item with a null group name never starts a new header, except at position 0.
     */
    public interface GroupedItem {
        String getGroupName();
    }

    public GroupHeaderDecoration(Context context, List<? extends GroupedItem> groups) {
        this.groups = groups;
        paint = new Paint();
        textBounds = new Rect();
        headerHeight = DisplayUtils.dpToPx(37.0F);
        textSize = DisplayUtils.dpToPx(12.0F);
        backgroundColor = context.getResources().getColor(R.color.f);
        textColor = context.getResources().getColor(R.color.be);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        textX = DisplayUtils.dpToPx(15.0F);
        textPaddingBottom = DisplayUtils.dpToPx(5.0F);
    }

    public void setGroups(List<? extends GroupedItem> groups) {
        this.groups = groups;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Headers span the list's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            // A child without a layout position is skipped, and header drawing goes on for every
            // later child.
            if (position < 0) continue;
            // Position 0 always starts a group. Example with names A, A, B: position 0 gets a
            // header, position 1 matches A and gets none, position 2 differs from A and gets one.
            if (position == 0) {
                drawHeader(c, left, right, child, params, position);
            } else if (groups.get(position).getGroupName() != null && !groups.get(position).getGroupName()
                    .equals(groups.get(position - 1).getGroupName())) {
                drawHeader(c, left, right, child, params, position);
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        // Skips positions past the end of groups and null names. So position 0 with a null name
        // has its 37dp gap reserved but left blank.
        if (groups.size() > position && groups.get(position).getGroupName() != null) {
            // Background
            paint.setColor(backgroundColor);
            // The band runs from headerHeight above the child's margin edge down to that edge,
            // which is exactly the gap getItemOffsets reserved.
            c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, paint);
            paint.setColor(textColor);
            paint.getTextBounds(groups.get(position).getGroupName(), 0, groups.get(position).getGroupName().length(), textBounds);
            // The text x is a fixed 15dp from the canvas edge and ignores the left padding.
            c.drawText(groups.get(position).getGroupName(), textX, child.getTop() - textPaddingBottom, paint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Items without a layout position get no offset.
        if (position < 0) return;
        if (position == 0) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            // A null previous name compared with a non-null current name counts as different, so a
            // header is reserved.
            if (groups.get(position).getGroupName() != null && !groups.get(position).getGroupName()
                    .equals(groups.get(position - 1).getGroupName())) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                // Items inside a group get a thin 0.5dp gap instead of a header.
                outRect.set(0, DisplayUtils.dpToPx(0.5f), 0, 0);
            }
        }
    }

}
