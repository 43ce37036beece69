/*
 * Fills one expandable-list row with a processed trade's time, price, volume and total. Each
 * number is formatted to its own precision for the symbol. Price and total get the price-column
 * icon and volume gets the amount-column icon, each placed as a trailing drawable on a further
 * text view.
 */
package com.renbetec.trade.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.trade.bean.TradeOrderHistoryDetailProcessed;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

public class TradeHistoryAdapter implements ExpandableItemAdapter<TradeOrderHistoryDetailProcessed> {
  @Override
  public int getLayoutId() {
    return R.layout.g9;
  }

  @Override
  public void convert(ExpandableViewHolder holder, int position,
                       TradeOrderHistoryDetailProcessed item, ViewGroup parent) {
    // true selects the icon for the amount column and false the one for the price column.
    int amountIcon = SymbolUtils.getSymbolDepth(item.getSymbolId(), true);
    int priceIcon = SymbolUtils.getSymbolDepth(item.getSymbolId(), false);

    ViewFinder viewFinder = holder.getViewFinder();
    TextView createTime = (TextView) viewFinder.findView(R.id.a_e);
    TextView tradePrice = (TextView) viewFinder.findView(R.id.o0);
    TextView tradeVolume = (TextView) viewFinder.findView(R.id.nw);
    TextView tradeAmount = (TextView) viewFinder.findView(R.id.a_g);

    // processed_time is in seconds. Multiplying by 1000L makes the product a long, so it cannot
    // overflow an int; for example, 1600000000 gives 1600000000000 ms.
    createTime.setText(ToastUtils.formatTime(item.getProcessed_time()* 1000L));
    // Price, volume and total each take a separate precision from CoinPrecisionUtils keyed by
    // symbol. Changing one column's rounding leaves the others alone.
    tradePrice.setText(NumberUtils.format(item.getProcessed_price(),
            CoinPrecisionUtils.getPricePrecision(item.getSymbolId())));
    // The IntrinsicBounds variant sizes the drawable itself; a 0 argument means no drawable on
    // that side.
    viewFinder.findTextView(R.id.nz).setCompoundDrawablesWithIntrinsicBounds(0, 0, priceIcon, 0);
    tradeVolume.setText(NumberUtils.format(item.getProcessed_amount(),
            CoinPrecisionUtils.getAmountPrecision(item.getSymbolId())));
    viewFinder.findTextView(R.id.nv).setCompoundDrawablesWithIntrinsicBounds(0, 0, amountIcon, 0);
    tradeAmount.setText(NumberUtils.format(item.getProcessed_money(),
            CoinPrecisionUtils.getTotalPrecision(item.getSymbolId())));
    viewFinder.findTextView(R.id.a_f).setCompoundDrawablesWithIntrinsicBounds(0, 0, priceIcon, 0);
  }
}
