package com.renbetec.trade.listener;

import com.renbetec.trade.bean.TradeFillBean;

/**
 * Told when a depth row is tapped.
 */
public interface TradeDetail {
    void onItemClick(TradeFillBean bean);
}
