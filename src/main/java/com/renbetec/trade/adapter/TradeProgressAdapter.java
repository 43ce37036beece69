/*
 * Binds a TradeFillBean row with state text, amount, money and a progress bar, and makes the row
 * clickable only while the item is selected. bindView stores the item on the row view under
 * R.id.m. onClick reads it back from there and passes it to the item's detail listener, so the tag
 * is the only link between binding and clicking.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.trade.bean.TradeFillBean;
import com.renbetec.utils.CoinPrecisionUtils;
import com.renbetec.utils.ToastUtils;

public class TradeProgressAdapter implements View.OnClickListener, ItemAdapter<TradeFillBean> {

  @Override
  public int getLayoutId() {
    return R.layout.ey;
  }

  @Override
  public void bindView(AdapterViewHolder holder, int position, TradeFillBean item, ViewGroup parent) {
    ViewFinder finder = holder.getViewFinder();
    Context context = parent.getContext();
    TextView pState = (TextView) finder.findView(R.id.a6h);
    TextView pCount = (TextView) finder.findView(R.id.a6i);
    TextView pMoney = (TextView) finder.findView(R.id.a6j);
    ProgressBar progressBar = (ProgressBar) finder.findView(R.id.a6f);

    // Unselected rows are blanked and lose their click listener, which clears whatever a recycled
    // view showed before.
    if (!item.isSelected()) {
      pCount.setText("");
      pState.setText("");
      pMoney.setText("");
      progressBar.setProgress(0);
      holder.getItemView().setOnClickListener(null);
    } else {
      holder.getItemView().setOnClickListener(this);
      String wording = null;
      int color = 0;
      // A count of 0 picks one prefix string, color and progress drawable, and any other count
      // picks the second set; for example, count 0 uses R.color.b and R.drawable.eg. The chosen
      // color is applied only to the amount text.
      if (item.getCount() == 0) {
        wording = context.getResources().getString(R.string.ur) + item.getState();
        color = ContextCompat.getColor(context, R.color.b);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.eg));
      } else {
        wording = holder.getItemView().getResources().getString(R.string.tx) + item.getState();
        color = ContextCompat.getColor(context, R.color.a);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.ef));
      }
      // The tag is set before the row can be clicked, and onClick casts it back to TradeFillBean.
      holder.getItemView().setTag(R.id.m, item);
      pCount.setTextColor(color);
      pState.setText(wording);
      // An amount of exactly 0 shows --. Otherwise amount uses the quote precision and money uses
      // the money precision for the item's label.
      pCount.setText(Double.compare(item.getAmount(), 0D) == 0 ? "--" :
              ToastUtils.formatNumber(item.getAmount(), CoinPrecisionUtils.getQuotePrecision(item.getLabel())));
      pMoney.setText(ToastUtils.formatNumber(item.getMoney(), CoinPrecisionUtils.getMoneyPrecision(item.getLabel())));
      // getMode is used directly as the progress value on the bar's scale, which runs to 100 by
      // default.
      progressBar.setProgress(item.getMode());
    }
  }

  @Override
  public void onClick(View v) {
    TradeFillBean item = (TradeFillBean) v.getTag(R.id.m);
    // Without a detail listener the click does nothing.
    if (item.getDetail() != null){
      item.getDetail().onItemClick(item);
    }
  }
}
