package com.renbetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A drop-down panel over a content view: switchMenu opens or closes it, closeMenu closes it. The
 * panel holds the pages given to setDropDownMenu, one shown at a time.
 */
public class DropDownMenu extends FrameLayout {
    private final LinearLayout panel;
    private List<View> pages;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setVisibility(GONE);
    }

    /**
     * content, when not null, is shown under the panel.
     */
    public void setDropDownMenu(List<View> pages, View content) {
        this.pages = pages;
        removeAllViews();
        panel.removeAllViews();
        if (content != null) {
            addView(content);
        }
        for (View page : pages) {
            panel.addView(page);
        }
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opens the panel showing page (the first page when null), or closes it when open.
     */
    public void switchMenu(View page) {
        if (panel.getVisibility() == VISIBLE) {
            closeMenu();
            return;
        }
        View shown = page != null ? page : pages.get(0);
        for (View p : pages) {
            p.setVisibility(p == shown ? VISIBLE : GONE);
        }
        panel.setVisibility(VISIBLE);
    }

    public void closeMenu() {
        panel.setVisibility(GONE);
    }
}
