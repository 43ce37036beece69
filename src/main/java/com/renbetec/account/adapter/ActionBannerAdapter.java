/*
 * Binds ActionInfo banners into an expandable list. Each row loads the item's image with xa as the
 * placeholder argument and shows its ad name. Rows that have an image store the item under the
 * R.id.m tag and share this adapter as their click listener. On a click, the listener reads the
 * tag back and routes it: one fixed leverage link opens LeverCouponActivity, and any other URL
 * opens the web view.
 */
package com.renbetec.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.account.activity.LeverCouponActivity;
import com.renbetec.account.entity.ActionInfo;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.image.ImageLoaderHelper;
import com.renbetec.cn.R;

public class ActionBannerAdapter implements View.OnClickListener, ExpandableItemAdapter<ActionInfo> {
    @Override
    public int getLayoutId() {
        return R.layout.e4;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, ActionInfo item, ViewGroup parent) {
        Context context = holder.itemView.getContext();
        TextView textView = holder.getViewFinder().findTextView(R.id.a23);
        ImageLoaderHelper.getInstance().loadImage(holder.getViewFinder().findImageView(R.id.a22),item.getImg(),R.drawable.xa);

        // Only items with an image get the R.id.m tag, the click listener and the ee text color.
        // Items without one use f0 and clear both.
        if (!TextUtils.isEmpty(item.getImg())){
            holder.itemView.setTag(R.id.m, item);
            holder.itemView.setOnClickListener(this);
            textView.setTextColor(ContextCompat.getColor(context, R.color.ee));
        }else {
            // Clearing both the tag and the listener matters because rows are recycled. Without
            // this, a reused row would still open the previous item's link.
            holder.itemView.setTag(R.id.m, null);
            holder.itemView.setOnClickListener(null);
            textView.setTextColor(ContextCompat.getColor(context, R.color.f0));
        }
        textView.setText(item.getAdName());
    }

    @Override
    public void onClick(View v) {
        // Only rows bound with an image get this listener, and those rows always have the tag set.
        ActionInfo actionInfo = (ActionInfo) v.getTag(R.id.m);
        // This is an exact string match. Because the constant is compared against the URL, a null
        // URL does not throw and simply falls through to the web view.
        if ("huobiapp://?action=leverage".equals(actionInfo.getUrl())) {
            Intent intent = new Intent(v.getContext(), LeverCouponActivity.class);
            v.getContext().startActivity(intent);
        } else {
            // An empty string is passed as the title argument, and the j9 string goes in the
            // following argument.
            WebViewActivity.start(v.getContext(), actionInfo.getUrl(), "", v.getResources().getString(R.string.j9), true);

        }
    }
}
