/*
 * Binds a key/value pair into a currency row. The key looks up an icon and a display name in two
 * cached maps built from array resources, and the value is shown unchanged.
 */
package com.renbetec.account.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.account.entity.TextPairEntity;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.utils.CoinMapUtils;

import java.util.Map;

public class CurrencyIconAdapter implements ExpandableItemAdapter<TextPairEntity> {
    /**
     * Both maps are built lazily on the first bind and then reused for every later row.
     */
    private Map<String, Integer> currencyIcons;
    private Map<String, String> currencyNames;

    @Override
    public int getLayoutId() {
        return R.layout.f4;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, TextPairEntity item, ViewGroup parent) {
        ViewFinder viewFinder = holder.getViewFinder();
        // Maps are built by CoinMapUtils from arrays u and p. Every key bound later must be
        // present in both maps, or the null lookup throws when unboxed or upper-cased.
        if (currencyIcons == null) {
            currencyIcons = CoinMapUtils.getResourceMap(R.array.u, R.array.p);
        }
        if (currencyNames == null) {
            // Both arguments are array u, so the name map pairs each entry of u with itself.
            currencyNames = CoinMapUtils.getStringMap(R.array.u, R.array.u);
        }

        ((ImageView) viewFinder.findView(R.id.a74)).setImageResource(currencyIcons.get(item.getKey()));
        ((TextView) viewFinder.findView(R.id.a75)).setText(currencyNames.get(item.getKey()).toUpperCase());
        ((TextView) viewFinder.findView(R.id.a76)).setText(item.getValue());
    }
}
