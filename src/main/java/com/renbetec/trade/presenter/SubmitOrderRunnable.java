/*
 * Runnable bound to one TradeSpotPresenter that calls its submitOrder each time it runs.
 */
package com.renbetec.trade.presenter;

final class SubmitOrderRunnable implements Runnable {
    private final TradeSpotPresenter presenter;

    private SubmitOrderRunnable(TradeSpotPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(TradeSpotPresenter presenter) {
        return new SubmitOrderRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.submitOrder();
    }
}
