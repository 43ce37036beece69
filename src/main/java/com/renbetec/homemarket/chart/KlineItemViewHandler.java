package com.renbetec.homemarket.chart;

import android.view.ViewGroup;

import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.cn.R;
import com.renbetec.homemarket.bean.ExchangeItem;
import com.renbetec.homemarket.bean.KlineItem;

/**
 * Row of a default symbol on a coin page: the exchange row plus a trend chart of its 1-minute
 * klines (one chart per row view, kept as the chart container's tag).
 */
public class KlineItemViewHandler extends ExchangeItemViewHandler {

    @Override
    public int getLayoutId() {
        return R.layout.market_kline_item;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, ExchangeItem item, ViewGroup parent) {
        super.convert(holder, position, item, parent);
        String code = item.getExchangeCode();
        ViewGroup container = (ViewGroup) holder.getViewFinder().findView(R.id.market_row_chart);
        TrendChart chart = (TrendChart) container.getTag();
        if (chart == null) {
            chart = new TrendChart(parent.getContext(), code);
            container.addView(chart.getChartView());
            container.setTag(chart);
        }
        chart.updateData(((KlineItem) item).getKlines(), code);
    }
}
