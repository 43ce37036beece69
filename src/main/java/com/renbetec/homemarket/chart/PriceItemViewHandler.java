/*
 * Binds a default quote row from a PriceItem. Price and amount are formatted with the code's
 * precisions, and the percent change against oprice is computed and coloured with
 * ExchangeItemViewHandler.moveColor. A tap on the row opens the market info for the code.
 */
package com.renbetec.homemarket.chart;

import android.view.ViewGroup;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.homemarket.bean.PriceItem;
import com.renbetec.index.handler.ExchangeBinder;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;

/**
 * Row of the default quote list: name, last price, change against the price 24 hours ago (in %,
 * coloured by its sign) and the 24 hour amount.
 */
public class PriceItemViewHandler implements ExpandableItemAdapter<PriceItem> {

    @Override
    public int getLayoutId() {
        return R.layout.market_price_item;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, PriceItem item, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        String code = item.getCode();
        // Zero when oprice is not positive, which avoids dividing by zero. For example, price 105
        // and oprice 100 give (105 - 100) / 100 * 100 = 5.
        double change = item.getOprice() > 0 ? (item.getPrice() - item.getOprice()) / item.getOprice() * 100 : 0;
        finder.findTextView(R.id.market_row_name).setText(item.getName());
        finder.findTextView(R.id.market_row_price).setText(ToastUtils.formatPrice(item.getPrice(), CoinPrecisionUtils.getPricePrecision(code)));
        // The sign is written apart from the formatted absolute value, so -2.5 becomes "-", then
        // 2.5 at the code's percent precision, then "%". Zero gets "+".
        finder.findTextView(R.id.market_row_change).setText((change >= 0 ? "+" : "-") + NumberUtils.format(Math.abs(change), CoinPrecisionUtils.getPercentPrecision(code)) + "%");
        // Maps the sign of change onto the tags moveColor takes: 1 for positive, 2 for negative, 3
        // for zero.
        finder.findTextView(R.id.market_row_change).setTextColor(ExchangeItemViewHandler.moveColor(parent.getContext(), change > 0 ? 1 : change < 0 ? 2 : 3));
        finder.findTextView(R.id.market_row_amount).setText(NumberUtils.format(item.getAmount(), CoinPrecisionUtils.getAmountDigits(code)));
        holder.itemView.setOnClickListener(view -> ExchangeBinder.openMarketInfo(view, code));
    }
}
