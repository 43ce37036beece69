/*
 * Fills a deposit-record row from a FinanceRecordItem: date and time, currency display name, a
 * state label, the amount, the receiving address and a currency icon. Two lookup maps keyed by
 * currency code are built on the first bind and reused by every later bind.
 */
package com.renbetec.finance.adapter;

import android.view.ViewGroup;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.FinanceRecordItem;
import com.renbetec.finance.util.AddressUtils;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;

import java.util.Map;

public class DepositRecordAdapter implements ExpandableItemAdapter<FinanceRecordItem> {

    /**
     * Both maps share the key array R.array.u. Names come from R.array.w and icon resources from
     * R.array.t.
     */
    private Map<String, String> currencyNames;
    private Map<String, Integer> currencyIcons;


    @Override
    public int getLayoutId() {
        return R.layout.eg;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, FinanceRecordItem item, ViewGroup parent) {

        ViewFinder finder = holder.getViewFinder();

        // Built lazily on the first convert and not in a constructor; each later call finds them
        // non-null and skips the work.
        if (currencyNames == null) {
            currencyNames = CoinMapUtils.getStringMap(R.array.u, R.array.w);
        }
        if (currencyIcons == null) {
            currencyIcons = CoinMapUtils.getResourceMap(R.array.u, R.array.t);
        }

        finder.findTextView(R.id.a4z)
                .setText(ToastUtils.formatDateTime(item.getUpdatedAt()));

        // A currency that has no entry in the name map yields null, and the TextView shows empty
        // text.
        finder.findTextView(R.id.a4y).setText(currencyNames.get(item.getCurrency()));

        // The two confirmed states share label w5. Every other state, null included, gets dn.
        if ("confirmed".equals(item.getState()) || "orphan-confirmed".equals(item.getState())) {
            finder.findTextView(R.id.a50).setText(R.string.w5);
        } else {
            finder.findTextView(R.id.a50).setText(R.string.dn);
        }

        // Always four decimals, whatever the currency.
        finder.findTextView(R.id.a52).setText(NumberUtils.format(item.getAmount(), 4));
        // For eth and etc a missing 0x prefix is added. Other currencies show the address
        // unchanged.
        finder.findTextView(R.id.a53).setText(AddressUtils.normalizeAddress(item.getCurrency(), item.getToAddress()));

        // A currency with no entry in the icon map shows no icon.
        Integer icon = currencyIcons.get(item.getCurrency());
        finder.findTextView(R.id.a51).setCompoundDrawablesWithIntrinsicBounds(0, 0, icon != null ? icon : 0, 0);
    }

}
