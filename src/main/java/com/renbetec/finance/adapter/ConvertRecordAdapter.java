/*
 * Fills a conversion-record row from a FinanceRecordItem. Two title views get the same pair of
 * labels in an order chosen by the record type, and the row also shows the amount, the update date
 * and the currency code in upper case.
 */
package com.renbetec.finance.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;

public class ConvertRecordAdapter implements ExpandableItemAdapter<FinanceRecordItem> {

    @Override
    public int getLayoutId() {
        return R.layout.ee;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, FinanceRecordItem item, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        TextView title1 = (TextView) finder.findView(R.id.a4q);
        TextView title2 = (TextView) finder.findView(R.id.a4r);

        TextView amount = (TextView) finder.findView(R.id.a4t);
        TextView time = (TextView) finder.findView(R.id.a4u);

        TextView currency = (TextView) finder.findView(R.id.a4s);

        // Only these two type strings put R.string.mo first. Any other type, including null (the
        // constant-first equals never throws), swaps the pair.
        if ("oldhuobi-to-bitexpro".equals(item.getType()) || "bitex-to-bitexpro".equals(item.getType())) {
            title1.setText(R.string.mo);
            title2.setText(R.string.fs);
        } else {
            title1.setText(R.string.fs);
            title2.setText(R.string.mo);
        }

        // Uses PRO precision, whereas the balance rows use BITEX precision, so the same currency
        // can show a different number of decimals on the two screens.
        amount.setText(NumberUtils.format(item.getAmount(), CoinPrecisionUtils.getPrecision(TradeType.PRO, true)));
        time.setText(ToastUtils.formatDate(item.getUpdatedAt()));
        // getCurrency must not return null here, because toUpperCase would then throw.
        currency.setText(item.getCurrency().toUpperCase());
    }
}
