/*
 * Binds one BalanceItem into a row of the expandable list by looking up three text views through
 * the holder's ViewFinder and filling them with the item's name, frozen amount and balance.
 * BalanceItem returns this class's name as its view handler, which is how the list picks this
 * adapter for balance rows.
 */
package com.renbetec.finance.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.BalanceItem;
import com.renbetec.trade.bean.TradeType;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.CoinPrecisionUtils;

/**
 * Holds no fields, so it carries nothing between rows; convert sets every view on each call, which
 * means a recycled row never keeps text from the item it showed before.
 */
public class BalanceAdapter implements ExpandableItemAdapter<BalanceItem> {

    @Override
    public int getLayoutId() {
        return R.layout.ep;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, BalanceItem balanceItem, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        TextView name = (TextView) finder.findView(R.id.a5x);
        TextView frozenBalance = (TextView) finder.findView(R.id.a5y);
        TextView balance = (TextView) finder.findView(R.id.a5z);

        name.setText(balanceItem.getName());
        // Both amounts use BITEX precision for every currency, so all rows show the same number of
        // decimals; a word (no limit) is shown as it is.
        frozenBalance.setText(NumberUtils.isNumber(balanceItem.getFrozenBalance()) ? NumberUtils.format(balanceItem.getFrozenBalance(), CoinPrecisionUtils.getPrecision(TradeType.BITEX,true)) : balanceItem.getFrozenBalance());
        balance.setText(NumberUtils.isNumber(balanceItem.getBalance()) ? NumberUtils.format(balanceItem.getBalance(), CoinPrecisionUtils.getPrecision(TradeType.BITEX,true)) : balanceItem.getBalance());
    }

}
