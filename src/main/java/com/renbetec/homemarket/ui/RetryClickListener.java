/*
 * Click listener that forwards retry taps to the package-private onRetryClick of a
 * BaseMarketListPage; it is built only through create.
 */
package com.renbetec.homemarket.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{

    private final BaseMarketListPage page;

    private RetryClickListener(BaseMarketListPage page) {
        this.page = page;
    }

    public static View.OnClickListener create(BaseMarketListPage page) {
        return new RetryClickListener(page);
    }

    @Override
    public void onClick(View view) {
        page.onRetryClick(view);
    }
}
