package com.renbetec.view.rv;

import android.graphics.drawable.Drawable;

/**
 * Dividers of the given width between the items of a horizontal list; also before the first item
 * and after the last when asked.
 */
public class HorizontalDividerItemDecoration extends VerticalDividerItemDecoration {

    public HorizontalDividerItemDecoration(Drawable divider, int size, boolean showFirst) {
        this(divider, size, showFirst, false);
    }

    public HorizontalDividerItemDecoration(Drawable divider, int size, boolean showFirst, boolean showLast) {
        super(divider, showFirst ? size : 0, divider, size, showLast, false);
    }
}
