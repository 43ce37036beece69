/*
 * Binds an ExchangeItem into a third-width quote cell showing the symbol's display name, the price
 * colored by its move since the last fetch, and the change from the open price in points and
 * percent. A placeholder item shows dashes instead. A tap reads the item back from the row tag and
 * goes through openMarketInfo, which other screens can also call directly.
 */
package com.renbetec.index.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.index.bean.ExchangeItem;
import com.renbetec.market.MarketInfoActivity;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.NumberUtils;
import com.renbetec.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Map;

public class ExchangeBinder implements ExpandableItemAdapter<ExchangeItem>, View.OnClickListener {

    /**
     * Maps codes to display names. It is built on first bind from two parallel string arrays and
     * then reused for every row this instance binds.
     */
    private Map<String, String> symbolNames;

    @Override
    public int getLayoutId() {
        return R.layout.ec;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, ExchangeItem item, ViewGroup group) {
        final Context context = holder.itemView.getContext();
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(R.id.m, item);

        if (symbolNames == null) {
            symbolNames = CoinMapUtils.toMap(R.array.m, R.array.a1);
        }

        holder.getViewFinder().findTextView(R.id.a4i).setText(symbolNames.get(item.getSymbol()));

        // Up, flat and down each pick their own color. A placeholder has price and previous price
        // both at -1, so it takes the flat color.
        int compare = Double.compare(item.getPrice(), item.getPreviousPrice());
        final int color =
                compare > 0 ? ContextCompat.getColor(context, R.color.b)
                : compare == 0 ? ContextCompat.getColor(context, R.color.bn)
                : ContextCompat.getColor(context, R.color.a);

        TextView priceTv = holder.getViewFinder().findTextView(R.id.a4j);
        priceTv.setTextColor(color);

        // Only negative prices count as placeholders, so a real price of 0 is still formatted.
        if (Double.compare(item.getPrice(), 0) < 0) {
            priceTv.setText("--");
            holder.getViewFinder().findTextView(R.id.a4k).setText("--");
            holder.getViewFinder().findTextView(R.id.a4l).setText("--");
        } else {
            int precision = CoinPrecisionUtils.getChangePrecision(item.getSymbol());
            priceTv.setText(ToastUtils.formatPrice(item.getPrice(), CoinPrecisionUtils.getPricePrecision(item.getSymbol())));

            // BigDecimal.valueOf goes through the double's shortest decimal string, so 105.5 minus
            // 100 gives exactly 5.5. A zero difference still gets a plus sign.
            final BigDecimal pointsBd =
                    BigDecimal.valueOf(item.getPrice()).subtract(
                            BigDecimal.valueOf(item.getOpenPrice()));

            holder.getViewFinder().findTextView(R.id.a4k).setText((pointsBd.compareTo(BigDecimal.ZERO) >= 0 ? "+" : "")
                    + NumberUtils.formatDecimal(pointsBd, precision));
            // Percent is points times 100 over the open price: for example, 5.5 * 100 / 100 = 5.5,
            // shown as +5.5 at the symbol's percent precision. A zero open price skips the
            // division.
            if (BigDecimal.valueOf(item.getOpenPrice()).compareTo(BigDecimal.ZERO) != 0) {
                String plus = pointsBd.compareTo(BigDecimal.ZERO) >= 0 ? "+" : "";
                String priceStr = String.valueOf(pointsBd.doubleValue() * 100 / item.getOpenPrice());
                int prec = CoinPrecisionUtils.getPercentPrecision(item.getSymbol());
                holder.getViewFinder()
                        .findTextView(R.id.a4l)
                        .setText(plus + NumberUtils.formatNumber(priceStr, prec) + "%");
            } else {
                // %+ always prints a sign, so with precision 2 this shows +0.00%.
                holder.getViewFinder().findTextView(R.id.a4l)
                        .setText(String.format("%+." + CoinPrecisionUtils.getPercentPrecision(item.getSymbol()) + "f%%", 0.0));
            }
        }

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Fits three cells per row after 33dp of total margins.
        layoutParams.width = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(33)) / 3;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        openMarketInfo(view, ((ExchangeItem) view.getTag(R.id.m)).getSymbol());
    }

    /**
     * Opens the market detail of a code, as a tap on a quote cell or a market row does.
     */
    public static void openMarketInfo(View view, String symbol) {
        // A code unknown to ExchangeCodesManager makes the tap do nothing. Otherwise the extras
        // carry the name, the code, both quotation URLs, and 1 or 0 for futures.
        ExchangeCodes codes = ExchangeCodesManager.getInstance().findByCode(symbol);
        if (codes != null) {
            Intent intent = new Intent(view.getContext(), MarketInfoActivity.class);
            intent.putExtra("market_title", codes.getName());
            intent.putExtra("symbolId", codes.getCode());
            intent.putExtra("url", codes.getSlowQuodation());
            intent.putExtra("fasturl", codes.getFastQuotation());
            intent.putExtra("is_future", codes.isFutures() ? 1 : 0);
            view.getContext().startActivity(intent);
        }
    }
}
