/*
 * Binds one PlanOrderEntity row. Trade type sets the type label and colors, and status sets the
 * status text and color. Status 0 also adds a cancel action that calls the item's delegate.
 * Trigger price, order price and amount follow, with icons from SymbolUtils, and a tag combines
 * order type with a ≤ or ≥ trigger direction. Views are recycled, so the action view is reset on
 * every bind.
 */
package com.renbetec.trade.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.entity.PlanOrderEntity;
import com.renbetec.utils.OrderStatusUtils;
import com.renbetec.utils.SymbolUtils;
import com.renbetec.utils.ToastUtils;

public class PlanOrderAdapter implements ItemAdapter<PlanOrderEntity> {

  @Override
  public int getLayoutId() {
    return R.layout.eu;
  }

  @Override
  public void bindView(AdapterViewHolder holder, int position, PlanOrderEntity item,
      ViewGroup parent) {
      ViewFinder finder = holder.getViewFinder();
      Context context = parent.getContext();
      TextView plantype = (TextView) finder.findView(R.id.no);
      TextView plantime = (TextView) finder.findView(R.id.np);
      TextView planstatus = (TextView) finder.findView(R.id.a6_);
      TextView planaction = (TextView) finder.findView(R.id.a64);
      TextView planstop = (TextView) finder.findView(R.id.ns);
      TextView planprice = (TextView) finder.findView(R.id.a6b);
      TextView planpriceunit = (TextView) finder.findView(R.id.a6a);
      TextView planamount = (TextView) finder.findView(R.id.nu);
      TextView planamountunit = (TextView) finder.findView(R.id.nt);
      TextView tag = (TextView) finder.findView(R.id.nr);
      View divide = finder.findView(R.id.a1w);

    // true selects the icon for the amount column and false the one for the price column.
    int amountIcon = SymbolUtils.getSymbolDepth(item.getSymbol(), true);
    int priceIcon = SymbolUtils.getSymbolDepth(item.getSymbol(), false);
      // Trade type is compared as text after String.valueOf. Values other than 1 or 2 leave the
      // label unchanged.
      if (String.valueOf(item.getTrade_type()).equals("1")){
          plantype.setText(R.string.up);
          plantype.setTextColor(context.getResources().getColor(R.color.fw));
      }else if (String.valueOf(item.getTrade_type()).equals("2")){
          plantype.setText(R.string.tv);
          plantype.setTextColor(context.getResources().getColor(R.color.dn));
      }

      // Only position 1 hides the divider. Every other position, including 0, shows it.
      if (position == 1){
        divide.setVisibility(View.GONE);
      }else {
        divide.setVisibility(View.VISIBLE);
      }
    // created is in seconds and is multiplied by 1000 for milliseconds; for example, 1500000000
    // becomes 1500000000000.
    plantime.setText(ToastUtils.formatDate(Long.valueOf(item.getCreated())*1000));
    planstatus.setText(OrderStatusUtils.getStatusText(context, item.getStatus()));
    // Text, background and listener are cleared first so that a recycled view cannot keep a cancel
    // action from an earlier pending row.
    planaction.setText("");
    planaction.setBackgroundResource(0);
    planaction.setOnClickListener(null);
    // The default status color is set before the branches, so a status without a case below still
    // gets reset.
    planstatus.setTextColor(context.getResources().getColor(R.color.ee));
    // Only status 0 gets the action text and styling, chosen by trade type 1 or 2. The click
    // listener is attached only when a delegate exists.
    if(item.getStatus() == 0) {
      planaction.setText(context.getResources().getString(R.string.uz));
      if (String.valueOf(item.getTrade_type()).equals("1")){
        planaction.setBackgroundResource(R.drawable.bh);
        planaction.setTextColor(ContextCompat.getColor(context,R.color.b));
      }else if (String.valueOf(item.getTrade_type()).equals("2")){
        planaction.setBackgroundResource(R.drawable.cy);
        planaction.setTextColor(ContextCompat.getColor(context,R.color.a));
      }
      if(item.getDelegate() != null) {
        planaction.setOnClickListener(v ->
            item.getDelegate().onCancel(item));
      }
    } else if(item.getStatus() == 1 || item.getStatus() == 2) {
      planstatus.setTextColor(context.getResources().getColor(R.color.fm));
    }else if(item.getStatus() == 9){
      planstatus.setTextColor(context.getResources().getColor(R.color.ga));
    }
    planstop.setText(item.getTrigger_price());
    planprice.setText(item.getOrder_price());
    // setCompoundDrawables does not size drawables, so bounds are set to each drawable's minimum
    // size; without them the icon would not show.
    Drawable priceDrawable = context.getResources().getDrawable(priceIcon);
    priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
    planpriceunit.setCompoundDrawables(null,null,priceDrawable,null);
    planamount.setText(item.getOrder_amount());
    Drawable amountDrawable = context.getResources().getDrawable(amountIcon);
    amountDrawable.setBounds(0, 0, amountDrawable.getMinimumWidth(), amountDrawable.getMinimumHeight());
    planamountunit.setCompoundDrawables(null,null,amountDrawable,null);
    // Order type 0 or 1 picks the tag text, and trigger type 0 appends ≤ while 1 appends ≥. For
    // example, order type 1 with trigger type 0 gives the R.string.a_l text followed by ≤.
    if (item.getOrder_type() == 0){
      if(item.getTrigger_type() == 0){
          tag.setText(context.getString(R.string.wt)+"≤");
      }else if (item.getTrigger_type() == 1){
          tag.setText(context.getString(R.string.wt)+"≥");
      }
    }else if (item.getOrder_type() == 1){
      if(item.getTrigger_type() == 0){
          tag.setText(context.getString(R.string.a_l)+"≤");
      }else if (item.getTrigger_type() == 1){
          tag.setText(context.getString(R.string.a_l)+"≥");
      }
    }
  }

  /**
   * Implemented by the item's delegate and called with the bound order when the status-0 action is
   * tapped.
   */
  public interface OnCancelClickListener {
    void onCancel(PlanOrderEntity order);
  }
}
