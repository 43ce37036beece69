/*
 * Click listener that routes taps on MarketTabPage's next arrow to onNextClick; it is built only
 * through create.
 */
package com.renbetec.homemarket.ui;

import android.view.View;

final class TabNextClickListener implements View.OnClickListener{

    private final MarketTabPage page;

    private TabNextClickListener(MarketTabPage page) {
        this.page = page;
    }

    public static View.OnClickListener create(MarketTabPage page) {
        return new TabNextClickListener(page);
    }

    @Override
    public void onClick(View view) {
        page.onNextClick(view);
    }
}
