/*
 * Binds one pending-order entity to a list row. It takes a view finder and a context from
 * whichever holder type arrives, then fills the type label and colours, the order time, the price,
 * the total amount and the remaining amount. It also wires the cancel view to the entity's own
 * delegate through DelegateOrderClickListener. The delegate is read again when the click happens,
 * so the entity has to carry it at that point.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.ItemBinder;
import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.trade.bean.DelegateOrderEntity;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

import java.math.BigDecimal;

public class DelegateOrderBinder implements ItemBinder<Object, DelegateOrderEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.es;
    }

    @Override
    public void bind(Object viewHolder, int position, DelegateOrderEntity item, ViewGroup parent) {
        // An expandable holder supplies the context of its own item view, and a plain adapter
        // holder uses the parent's context. Any other holder type is logged, and the method
        // returns without touching the row.
        ViewFinder finder = null;
        Context context = null;
        if (viewHolder instanceof ExpandableViewHolder) {
            finder = ((ExpandableViewHolder) viewHolder).getViewFinder();
            context = ((ExpandableViewHolder) viewHolder).itemView.getContext();
        } else if (viewHolder instanceof AdapterViewHolder) {
            finder = ((AdapterViewHolder) viewHolder).getViewFinder();
            context = parent.getContext();
        } else {
            AppLogger.log("shoud not be here");
            return;
        }

        TextView tv_order_type = (TextView) finder.findView(R.id.no);
        TextView tv_order_time = (TextView) finder.findView(R.id.np);
        TextView tv_cancel = (TextView) finder.findView(R.id.a64);
        TextView tv_latest_price = (TextView) finder.findView(R.id.ns);
        TextView tv_order_num = (TextView) finder.findView(R.id.a66);
        TextView tv_ongoing_num = (TextView) finder.findView(R.id.nu);

        String type = item.getType();

        // Passing false gives the price-unit icon and passing true gives the amount-unit icon. The
        // total-amount label and the remaining-amount label share the same amount icon.
        int price_icon = SymbolUtils.getSymbolDepth(item.getSymbol(), false);
        TextView tv_price_unit = finder.findTextView(R.id.nr);
        tv_price_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, price_icon, 0);


        int amount_icon = SymbolUtils.getSymbolDepth(item.getSymbol(), true);
        TextView tv_order_num_unit = finder.findTextView(R.id.a65);
        tv_order_num_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, amount_icon, 0);

        TextView tv_ongoing_num_unit = finder.findTextView(R.id.nt);
        tv_ongoing_num_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, amount_icon, 0);

        // Types "1" and "3" share one label, colour and cancel background. Every other value takes
        // the else branch, including null, because the literal is on the left of equals. Both
        // branches set all four properties, so a recycled row never keeps the previous row's
        // style.
        if ("1".equals(type) || "3".equals(type)) {
            tv_order_type.setText(R.string.uk);
            tv_order_type.setTextColor(ContextCompat.getColor(context, R.color.b));
            tv_cancel.setTextColor(ContextCompat.getColor(context, R.color.b));
            tv_cancel.setBackgroundResource(R.drawable.bh);
        } else {
            tv_order_type.setText(R.string.tq);
            tv_order_type.setTextColor(ContextCompat.getColor(context, R.color.a));
            tv_cancel.setTextColor(ContextCompat.getColor(context, R.color.a));
            tv_cancel.setBackgroundResource(R.drawable.cy);
        }

        // The order time arrives as a string of seconds and is scaled to milliseconds, so "1600"
        // becomes 1600000. An empty or null time leaves the view's current text in place. A
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(item.getOrder_time())) {
            tv_order_time.setText(ToastUtils.formatTime(Long.parseLong(item.getOrder_time()) * 1000));
        }

        String order_amount = item.getOrder_amount();
        String processed_amount = item.getProcessed_amount();

        BigDecimal order_amount_dec = NumberUtils.toBigDecimal(order_amount);
        BigDecimal processed_amount_dec = NumberUtils.toBigDecimal(processed_amount);

        tv_latest_price.setText(NumberUtils.formatNumber(item.getOrder_price(), CoinPrecisionUtils.getPricePrecision(item.getSymbol())));

        // The remaining amount is the ordered amount minus the processed amount. For example, "10"
        // minus "2.5" gives 7.5, which is shown with the symbol's amount precision. The result
        // goes negative if the processed amount exceeds the ordered amount.
        BigDecimal ongoingValue = order_amount_dec.subtract(processed_amount_dec);
        tv_order_num.setText(NumberUtils.formatNumber(order_amount, CoinPrecisionUtils.getAmountPrecision(item.getSymbol())));
        tv_ongoing_num.setText(NumberUtils.formatNumber(ongoingValue.toString(), CoinPrecisionUtils.getAmountPrecision(item.getSymbol())));

        // The listener is attached only when a delegate exists. Otherwise it is cleared, so a
        // recycled row cannot fire a listener left over from an earlier item.
        if (item.getDelegate() != null) {
            tv_cancel.setOnClickListener(DelegateOrderClickListener.create(item));
        } else {
            tv_cancel.setOnClickListener(null);
        }
    }

    /**
     * The entity's delegate implements this interface and receives the bound entity when the
     * cancel view is clicked.
     */
    public interface DelegateOrderListener {
        void onDelegateClick(DelegateOrderEntity item);
    }

}
