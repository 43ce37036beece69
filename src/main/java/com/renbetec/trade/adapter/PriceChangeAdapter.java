/*
 * Binds a TradeOptionBean row with an icon and a price. The checked state and the theme together
 * pick the text color and icon. The price is formatted to the quote precision for the item's note.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.trade.bean.TradeOptionBean;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.ToastUtils;

public class PriceChangeAdapter implements ItemAdapter<TradeOptionBean> {

    @Override
    public int getLayoutId() {
        return R.layout.ez;
    }

    @Override
    public void bindView(AdapterViewHolder holder, int position, TradeOptionBean item, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        ImageView imageView = (ImageView) finder.findView(R.id.a6m);
        TextView textView = (TextView) finder.findView(R.id.a6l);
        Context context = parent.getContext();

        // isDay is true for every locale type except 1.
        boolean isDay = ExchangeCodesManager.getLocaleType(context) != 1;

        // Checked and unchecked swap the same two colors, and night mode swaps them again. For
        // example, a checked row uses R.color.i9 by day and R.color.g9 at night.
        if (item.isChecked()) {
            textView.setTextColor(ContextCompat.getColor(context, isDay ? R.color.i9 : R.color.g9));
            imageView.setImageResource(isDay ? R.drawable.su : R.drawable.l8);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, isDay ? R.color.g9 : R.color.i9));
            imageView.setImageResource(isDay ? R.drawable.sr : R.drawable.l6);
        }

        // Double.compare treats only an exact 0.0 as no price and shows -- for it; -0.0 compares
        // as different and is formatted.
        if (Double.compare(item.getPrice(), 0D) == 0) {
            textView.setText("--");
        } else {
            textView.setText(ToastUtils.formatNumber(item.getPrice(), CoinPrecisionUtils.getQuotePrecision(item.getNote())));
        }
    }
}
