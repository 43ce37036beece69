/*
 * Click listener that routes taps on MarketTabPage's previous arrow to onPreviousClick; it is
 * built only through create.
 */
package com.renbetec.homemarket.ui;

import android.view.View;

final class TabPreviousClickListener implements View.OnClickListener{

    private final MarketTabPage page;

    private TabPreviousClickListener(MarketTabPage page) {
        this.page = page;
    }

    public static View.OnClickListener create(MarketTabPage page) {
        return new TabPreviousClickListener(page);
    }

    @Override
    public void onClick(View view) {
        page.onPreviousClick(view);
    }
}
