/*
 * Adapts TradeDetail item clicks to a TradeSpotPresenter: each clicked TradeFillBean goes,
 * unchanged, to the presenter's onGuideClick.
 */
package com.renbetec.trade.presenter;

import com.renbetec.trade.listener.TradeDetail;
import com.renbetec.trade.bean.TradeFillBean;

final class TradeSpotListener implements TradeDetail {
    private final TradeSpotPresenter presenter;

    private TradeSpotListener(TradeSpotPresenter presenter) {
        this.presenter = presenter;
    }

    public static TradeDetail create(TradeSpotPresenter presenter) {
        return new TradeSpotListener(presenter);
    }

    @Override
    public void onItemClick(TradeFillBean bean) {
        presenter.onGuideClick(bean);
    }
}
