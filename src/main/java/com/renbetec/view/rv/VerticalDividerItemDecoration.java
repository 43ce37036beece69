/*
 * Reserves space around each item in getItemOffsets, then paints the drawables into exactly that
 * space in onDraw, for a vertical or a horizontal list. onDraw calls getItemOffsets again for each
 * visible child, so both always agree on the sizes. The public constructors use one drawable for
 * both places; the package constructor lets subclasses pass a different drawable and size for the
 * space before the first item.
 */
package com.renbetec.view.rv;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers of the given size between the rows of a vertical list, drawn with the drawable; also
 * before the first row and after the last when asked.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Drawn in the space before position 0 only; firstSize 0 leaves no space and draws nothing.
     */
    private final Drawable firstDivider;
    private final int firstSize;
    private final Drawable divider;
    private final int size;
    private final boolean showLast;
    /**
     * True lays out the reserved space above and below items; false lays it out left and right.
     */
    private final boolean vertical;

    public VerticalDividerItemDecoration(Drawable divider, int size, boolean showFirst) {
        this(divider, size, showFirst, false);
    }

    public VerticalDividerItemDecoration(Drawable divider, int size, boolean showFirst, boolean showLast) {
        this(divider, showFirst ? size : 0, divider, size, showLast, true);
    }

    /**
     * firstDivider of firstSize before the first item, divider of size between items (and after
     * the last when showLast); vertical for a vertical list.
     */
    VerticalDividerItemDecoration(Drawable firstDivider, int firstSize, Drawable divider, int size, boolean showLast,
                                  boolean vertical) {
        this.firstDivider = firstDivider;
        this.firstSize = firstSize;
        this.divider = divider;
        this.size = size;
        this.showLast = showLast;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only adapter position 0 gets the leading space.
        int before = position == 0 ? firstSize : 0;
        // Every item but the last gets the divider after it, and the last one too when showLast is
        // set. With 5 items, position 4 gets 0 unless showLast is set.
        int after = position < state.getItemCount() - 1 || showLast ? size : 0;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // One Rect is reused for each child, refilled by getItemOffsets before it is read.
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            if (vertical) {
                // The first divider fills the space above the child and the other fills the space
                // below; an empty space is skipped by draw.
                draw(canvas, firstDivider, child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop());
                draw(canvas, divider, child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom);
            } else {
                draw(canvas, firstDivider, child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom());
                draw(canvas, divider, child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom());
            }
        }
    }

    private static void draw(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
        // A zero or negative size draws nothing, so items with no reserved space get no divider.
        if (right > left && bottom > top) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
