/*
 * Runnable that calls openDepositPage on the TradeSpotPresenter given to create each time it runs,
 * holding no other state.
 */
package com.renbetec.trade.presenter;

final class DepositPageRunnable implements Runnable {
    private final TradeSpotPresenter presenter;

    private DepositPageRunnable(TradeSpotPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(TradeSpotPresenter presenter) {
        return new DepositPageRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.openDepositPage();
    }
}
