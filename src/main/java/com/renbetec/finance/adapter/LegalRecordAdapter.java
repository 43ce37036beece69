/*
 * Fills a legal-currency transfer row: two labels whose order depends on the record type, then the
 * amount and the update date.
 */
package com.renbetec.finance.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;

public class LegalRecordAdapter implements ExpandableItemAdapter<FinanceRecordItem> {
    @Override
    public int getLayoutId() {
        return R.layout.ed;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, FinanceRecordItem item, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        TextView type1 = (TextView) finder.findView(R.id.a4m);
        TextView type2 = (TextView) finder.findView(R.id.a4n);

        TextView amount = (TextView) finder.findView(R.id.a4o);
        TextView time = (TextView) finder.findView(R.id.a4p);

        // Only withdraw-legal puts hs first. Any other type, including null, reverses the two
        // labels.
        if ("withdraw-legal".equals(item.getType())) {
            type1.setText(R.string.hs);
            type2.setText(R.string.n6);
        } else {
            type1.setText(R.string.n6);
            type2.setText(R.string.hs);
        }

        // Fixed at two decimals, unlike the four used by the deposit and withdraw rows.
        amount.setText(NumberUtils.format(item.getAmount(), 2));
        // Date only, where the deposit and withdraw rows use formatDateTime.
        time.setText(ToastUtils.formatDate(item.getUpdatedAt()));

    }
}
