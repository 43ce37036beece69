/*
 * Runnable that calls openFinanceTransfer on the TradeSpotPresenter passed to create each time it
 * runs, keeping no other state.
 */
package com.renbetec.trade.presenter;

final class FinanceTransferRunnable implements Runnable {
    private final TradeSpotPresenter presenter;

    private FinanceTransferRunnable(TradeSpotPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(TradeSpotPresenter presenter) {
        return new FinanceTransferRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.openFinanceTransfer();
    }
}
