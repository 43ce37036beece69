/*
 * Binds lever coupons to rows of account_coupon_item. The status passed to the constructor is
 * fixed for the adapter, so every row shares one amount colour, and setData replaces the whole
 * list and redraws it. Each row shows the name, the amount with its upper-cased currency, and the
 * validity range built from the coupon's begin and end times.
 */
package com.renbetec.account.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.account.entity.LeverCoupon;
import com.renbetec.cn.R;
import com.renbetec.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lever coupons of one status (1 usable: amount in the accent colour; others grey): name, amount
 * with its currency, and the days it is valid.
 */
public class LeverCouponAdapter extends RecyclerView.Adapter<LeverCouponAdapter.CouponHolder> {
    private final Context context;
    private final int status;
    private final List<LeverCoupon> coupons = new ArrayList<>();

    public LeverCouponAdapter(Context context, int status) {
        this.context = context;
        this.status = status;
    }

    public void setData(List<LeverCoupon> coupons) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show only after another setData; a null list throws.
        this.coupons.clear();
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(LayoutInflater.from(context).inflate(R.layout.account_coupon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        LeverCoupon coupon = coupons.get(position);
        holder.name.setText(coupon.getName());
        // Example: amount "0.5" with currency "btc" shows as "0.5 BTC"; a null currency would
        // throw here.
        holder.amount.setText(coupon.getAmount() + " " + coupon.getCurrency().toUpperCase());
        holder.amount.setTextColor(ContextCompat.getColor(context, status == 1 ? R.color.fw : R.color.f0));
        // Begin and end times are seconds, scaled by 1000 for formatDate.
        holder.valid.setText(context.getString(R.string.account_coupon_valid,
                ToastUtils.formatDate(coupon.getBegin_time() * 1000L), ToastUtils.formatDate(coupon.getEnd_time() * 1000L)));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final TextView valid;

        CouponHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.account_coupon_name);
            amount = itemView.findViewById(R.id.account_coupon_amount);
            valid = itemView.findViewById(R.id.account_coupon_valid);
        }
    }
}
