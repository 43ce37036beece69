/*
 * Renders one historical order row and opens its detail screen. convert fills the type label,
 * icon, time, price and amount columns, and the average price. The column layout depends on
 * order_type and type. convert then uses getStatusCategory to decide the status text and whether
 * the row is clickable. The binder itself is the click listener for the action layout. onClick
 * reads the item back from the tag that convert stored and starts TradeOrderHistoryDetailActivity
 * with extras derived from that item.
 */
package com.renbetec.trade.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.statistics.StatisticsEvent;
import com.renbetec.statistics.StatisticsKeys;
import com.renbetec.statistics.StatisticsManager;
import com.renbetec.trade.bean.TradeOrderHistory;
import com.renbetec.trade.ui.TradeOrderHistoryDetailActivity;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

public class TradeOrderHistoryBinder implements View.OnClickListener, ExpandableItemAdapter<TradeOrderHistory> {

    @Override
    public int getLayoutId() {
        return R.layout.g_;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, TradeOrderHistory item, ViewGroup parent) {

        // Passing true gives the amount-unit icon and passing false gives the price-unit icon, the
        // same split DelegateOrderBinder uses.
        int amount_icon = SymbolUtils.getSymbolDepth(item.getSymbolId(), true);
        int tprice_icon = SymbolUtils.getSymbolDepth(item.getSymbolId(), false);

        item.getTradeType();

        ViewFinder finder = holder.getViewFinder();

        TextView tv_order_type = (TextView) finder.findView(R.id.no);
        ImageView iv_trade_icon = (ImageView) finder.findView(R.id.a_6);
        TextView tv_order_time = (TextView) finder.findView(R.id.np);

        TextView tv_order_price = (TextView) finder.findView(R.id.ns);
        TextView tv_order_amount_tamount = (TextView) finder.findView(R.id.nu);
        TextView tv_order_amount = (TextView) finder.findView(R.id.nt);
        TextView tv_aprice = (TextView) finder.findView(R.id.a_k);
        TextView tv_tamount = (TextView) finder.findView(R.id.a66);
        TextView tv_tamount_title = (TextView) finder.findView(R.id.a_j);
        LinearLayout ll_action = (LinearLayout) finder.findView(R.id.a_h);
        TextView tv_status = (TextView) finder.findView(R.id.a_i);
        ImageButton ib_show_detail = (ImageButton) finder.findView(R.id.a_7);
        // The listener is cleared first and re-attached below only for a non-zero status category.
        // This stops a recycled row from opening the detail page of an item bound earlier.
        ll_action.setOnClickListener(null);

        // The type is compared as a string, whatever getType returns. Values other than "1" to "4"
        // leave the label and the colours untouched.
        String type = String.valueOf(item.getType());
        if (type.equals("1") || type.equals("3")) {
            tv_order_type.setText(R.string.uk);
            tv_order_type.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.b));
            tv_status.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.b));
        } else if (type.equals("2") || type.equals("4")) {
            tv_order_type.setText(R.string.tq);
            tv_order_type.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.a));
            tv_status.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.a));
        }
        iv_trade_icon.setBackgroundResource(ExchangeCodesManager.getIconRes(holder.itemView.getContext(), type));
        // The order time is in seconds. The 1000L factor makes the multiplication long, so large
        // timestamps do not overflow int arithmetic.
        tv_order_time.setText(ToastUtils.formatTime(item.getOrder_time() * 1000L));

        // When order_type is "1", the price column shows a fixed string instead of a number. Types
        // "1" and "3" then put trigger prices in both amount columns, using trigger precisions and
        // the price icon. Types "2" and "4" put the order amount and the filled amount there,
        // using amount precision and the amount icon. Any other order_type shows the order price
        // and the amounts.
        if ("1".equals(item.getOrder_type())) {
            tv_order_price.setText(R.string.z0);
            if (type.equals("1") || type.equals("3")) {
                tv_order_amount.setText(R.string.x_);
                tv_order_amount_tamount.setText(NumberUtils.formatNumber(item.getOrder_tprice(), CoinPrecisionUtils.getOrderTriggerPricePrecision(item.getSymbolId())));
                tv_tamount_title.setText(R.string.xa);
                tv_tamount.setText(NumberUtils.formatNumber(item.getTprice(), CoinPrecisionUtils.getTriggerPricePrecision(item.getSymbolId())));

                tv_order_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, tprice_icon, 0);
                tv_tamount_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, tprice_icon, 0);
            } else if (type.equals("2") || type.equals("4")) {
                tv_order_amount.setText(R.string.x4);
                tv_order_amount_tamount.setText(NumberUtils.formatNumber(item.getOrder_amount(), CoinPrecisionUtils.getAmountPrecision(item.getSymbolId())));
                tv_tamount_title.setText(R.string.x6);
                tv_tamount.setText(NumberUtils.formatNumber(item.getTamount(), CoinPrecisionUtils.getAmountPrecision(item.getSymbolId())));

                tv_order_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, amount_icon, 0);
                tv_tamount_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, amount_icon, 0);
            }
        } else {
            tv_order_price.setText(NumberUtils.formatNumber(item.getOrder_price(), CoinPrecisionUtils.getPricePrecision(item.getSymbolId())));
            tv_order_amount.setText(R.string.x4);
            tv_order_amount_tamount.setText(NumberUtils.formatNumber(item.getOrder_amount(), CoinPrecisionUtils.getAmountPrecision(item.getSymbolId())));
            tv_tamount_title.setText(R.string.x6);
            tv_tamount.setText(NumberUtils.formatNumber(item.getTamount(), CoinPrecisionUtils.getAmountPrecision(item.getSymbolId())));

            tv_order_amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, amount_icon, 0);
            tv_tamount_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, amount_icon, 0);
        }
        // The price title and the average price always get the price icon. The average price set
        // here is overwritten by a placeholder when the category is 0.
        TextView tv_price_title = finder.findTextView(R.id.nr);
        tv_price_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, tprice_icon, 0);
        tv_aprice.setCompoundDrawablesWithIntrinsicBounds(0, 0, tprice_icon, 0);
        tv_aprice.setText(NumberUtils.formatNumber(item.getAprice(), CoinPrecisionUtils.getPricePrecision(item.getSymbolId())));
        // For category 0, the status gets a fixed text, the detail button is hidden, and the
        // average price and filled amount become placeholders, while the listener stays cleared.
        // For categories 1 and 2, the button shows, this binder listens, and the item is stored
        // under R.id.m for onClick.
        int statusCategory = getStatusCategory(item);
        if (statusCategory == 0) {
            tv_status.setText(R.string.v0);
            ib_show_detail.setVisibility(View.GONE);
            tv_aprice.setText(R.string.yf);
            tv_tamount.setText(R.string.yf);

        } else {

            ib_show_detail.setVisibility(View.VISIBLE);
            ll_action.setOnClickListener(this);
            ll_action.setTag(R.id.m, item);

            if (statusCategory == 1) {
                tv_status.setText(R.string.v3);
            } else {
                tv_status.setText(R.string.v4);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The event is tracked on every click, before the tag is checked.
        StatisticsManager.trackEventWithLabel(StatisticsEvent.EVENT_TRADE_ORDERDETAIL_CLICK,StatisticsKeys.typeKey,StatisticsKeys.orderDetail);

        // The tag is written by convert only for a non-zero category, so a null here means nothing
        // is opened.
        TradeOrderHistory item = (TradeOrderHistory) v.getTag(R.id.m);
        if (item != null) {

            // The coin type and market stay empty strings when no exchange code matches the symbol
            // id. Otherwise they hold the string form of the code's coin type and currency type.
            String coin_type = "";
            String market = "";
            ExchangeCodes codes = ExchangeCodesManager.getInstance().findByCode(item.getSymbolId());
            if (codes != null) {
                coin_type = String.valueOf(codes.getCoinType());
                market = String.valueOf(codes.getCurrencyType());
            }
            String symbolId = item.getSymbolId();
            // The detail screen receives the symbol id, coin type, type, id, market and the whole
            // item under fixed keys. Changing a key here means changing it where the detail screen
            // reads it.
            Intent intent = new Intent(v.getContext(), TradeOrderHistoryDetailActivity.class);
            String type = String.valueOf(item.getType());
            intent.putExtra("symbolId", symbolId);
            intent.putExtra("coin_type", coin_type);
            intent.putExtra("type", type);
            intent.putExtra("id", String.valueOf(item.getId()));
            intent.putExtra("market", market);
            intent.putExtra("item", item);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Returns 1 for status "2", 2 for status "3" with a filled amount above zero, else 0.
     * Only a non-zero category opens the detail page.
     */
    public int getStatusCategory(TradeOrderHistory item) {
        int category = 0;
        // A null item yields 0. For example, status "3" with a filled amount of "0.5" yields 2,
        // while status "3" with "0" yields 0. Status is also compared through String.valueOf.
        if (item != null) {
            String status = String.valueOf(item.getStatus());
            if (status.equals("3")) {
                float tamount = NumberUtils.toFloat(item.getTamount());
                if (tamount > 0) {
                    category = 2;
                }
            } else if (status.equals("2")) {
                category = 1;
            }
        }
        return category;
    }
}
