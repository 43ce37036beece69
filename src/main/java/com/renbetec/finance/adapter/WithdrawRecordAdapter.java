/*
 * Fills a withdraw-record row from a FinanceRecordItem: currency name, date and time, a state
 * label, the amount, the destination address and an icon. For records still under review it shows
 * an action view, and a tap on it posts the record on the default EventBus. The adapter is its own
 * click listener, and the row's record travels to onClick in that view's tag.
 */
package com.renbetec.finance.adapter;

import android.view.View;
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

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * A single listener instance serves every row. onClick tells rows apart only by the tag set in
 * convert.
 */
public class WithdrawRecordAdapter implements View.OnClickListener, ExpandableItemAdapter<FinanceRecordItem> {

    private Map<String, String> currencyNames;
    private Map<String, Integer> currencyIcons;

    @Override
    public int getLayoutId() {
        return R.layout.f0;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, FinanceRecordItem item, ViewGroup parent) {

        ViewFinder finder = holder.getViewFinder();

        // Same lazy maps as the deposit rows: built on the first bind from R.array.u keys, then
        // reused.
        if (currencyNames == null) {
            currencyNames = CoinMapUtils.getStringMap(R.array.u, R.array.w);
        }
        if (currencyIcons == null) {
            currencyIcons = CoinMapUtils.getResourceMap(R.array.u, R.array.t);
        }

        finder.findTextView(R.id.a6n).setText(currencyNames.get(item.getCurrency()));
        finder.findTextView(R.id.a6o)
                .setText(ToastUtils.formatDateTime(item.getUpdatedAt()));

        // Both optional views start hidden on every bind, so a recycled row does not keep them.
        // Only the reject case shows a6r, and only the submitted states show a6p.
        finder.findTextView(R.id.a6r).setVisibility(View.GONE);
        finder.findTextView(R.id.a6p).setVisibility(View.GONE);

        // The tag is set before the listener, and on every bind, so onClick always reads the
        // record this row currently shows.
        finder.findTextView(R.id.a6p).setTag(R.id.m, item);
        finder.findTextView(R.id.a6p).setOnClickListener(this);
        // The state must not be null, because a switch on a null String throws
        // NullPointerException. A state that matches no case leaves a6q's text untouched.
        switch (item.getState()) {
            case "canceled":
            case "repealed":
                finder.findTextView(R.id.a6q).setText(R.string.ya);
                break;
            case "pass":
            case "pre-transfer":
                finder.findTextView(R.id.a6q).setText(R.string.yc);
                break;
            case "reject":
                finder.findTextView(R.id.a6q).setText(R.string.cf);
                finder.findTextView(R.id.a6r).setVisibility(View.VISIBLE);
                // R.string.f1 is used as a format string, with the record's error message as its
                // one argument.
                finder.findTextView(R.id.a6r).setText(String.format(holder.itemView.getResources().getString(R.string.f1), item.getErrorMsg()));
                break;
            case "confirmed":
                finder.findTextView(R.id.a6q).setText(R.string.w5);
                break;
            case "wallet-transfer":
            case "confirm-error":
                finder.findTextView(R.id.a6q).setText(R.string.a5l);
                break;
            case "wallet-reject":
                finder.findTextView(R.id.a6q).setText(R.string.a5k);
                break;
            case "submitted":
            case "re-submitted":
            case "reexamine":
                finder.findTextView(R.id.a6q).setText(R.string.nt);
                // The only case that makes a6p tappable for the user.
                finder.findTextView(R.id.a6p).setVisibility(View.VISIBLE);
                break;
        }

        // Always four decimals, matching the deposit rows.
        finder.findTextView(R.id.a6t).setText(NumberUtils.format(item.getAmount(), 4));
        finder.findTextView(R.id.a6u).setText(AddressUtils.normalizeAddress(item.getCurrency(), item.getToAddress()));

        // A currency with no entry in the icon map shows no icon.
        Integer icon = currencyIcons.get(item.getCurrency());
        finder.findTextView(R.id.a6s).setCompoundDrawablesWithIntrinsicBounds(0, 0, icon != null ? icon : 0, 0);

    }

    /**
     * Posts the tagged FinanceRecordItem on the default EventBus, where it reaches any subscriber
     * registered for that event type. No other code path in this adapter posts it.
     */
    @Override
    public void onClick(View v) {
        FinanceRecordItem item = (FinanceRecordItem) v.getTag(R.id.m);
        EventBus.getDefault().post(item);
    }
}
