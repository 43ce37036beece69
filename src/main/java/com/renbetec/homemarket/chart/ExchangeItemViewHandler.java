package com.renbetec.homemarket.chart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.entity.Exchange;
import com.renbetec.homemarket.bean.ExchangeItem;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.index.handler.ExchangeBinder;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;

/**
 * Row of a coin page: the code's name, its last price coloured by the move since the last poll
 * (tag 1 up, 2 down, 3 flat), the price in cny for btc pairs, and the 24 hour amount.
 */
public class ExchangeItemViewHandler implements ExpandableItemAdapter<ExchangeItem> {

    @Override
    public int getLayoutId() {
        return R.layout.market_exchange_item;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, ExchangeItem item, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        Exchange exchange = item.getExchange();
        String code = exchange.getCode();
        finder.findTextView(R.id.market_row_name).setText(exchange.getName() != null ? exchange.getName() : item.getExchangeCodes().getName());
        finder.findTextView(R.id.market_row_coin).setText(item.getName());
        finder.findTextView(R.id.market_row_price).setText(ToastUtils.formatPrice(exchange.getCprice(), CoinPrecisionUtils.getPricePrecision(code)));
        finder.findTextView(R.id.market_row_price).setTextColor(moveColor(parent.getContext(), item.getTag()));
        finder.findTextView(R.id.market_row_cny).setText(exchange.getCprice2() > 0 ? "≈ ¥" + NumberUtils.format(exchange.getCprice2(), 2) : "");
        finder.findTextView(R.id.market_row_amount).setText(NumberUtils.format(exchange.getAmount(), CoinPrecisionUtils.getAmountDigits(code)));
        holder.itemView.setOnClickListener(view -> ExchangeBinder.openMarketInfo(view, code));
    }

    /**
     * Rising and falling colours swap with the locale as on the market detail screen.
     */
    static int moveColor(Context context, int tag) {
        boolean chinese = ExchangeCodesManager.getLocaleType(context) == 1;
        int color = tag == 1 ? (chinese ? R.color.ka : R.color.k9) : tag == 2 ? (chinese ? R.color.k9 : R.color.ka) : R.color.market_flat;
        return ContextCompat.getColor(context, color);
    }
}
