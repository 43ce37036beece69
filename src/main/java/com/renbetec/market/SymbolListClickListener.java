/*
 * Sends view clicks to onSymbolListClick on the MarketInfoActivity given to create, which loads
 * the filtered exchange list and shows the symbol picker popup.
 */
package com.renbetec.market;

import android.view.View;

final class SymbolListClickListener implements View.OnClickListener {

    private final MarketInfoActivity activity;

    private SymbolListClickListener(MarketInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MarketInfoActivity activity) {
        return new SymbolListClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onSymbolListClick(view);
    }
}
