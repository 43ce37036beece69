/*
 * Renders a generic option row from an OptionItem: an optional icon, a title, an optional subtitle
 * and an optional click action. Each optional part is hidden when the item leaves it as 0 or null.
 */
package com.renbetec.finance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.OptionItem;

public class OptionItemAdapter implements ExpandableItemAdapter<OptionItem> {
    @Override
    public int getLayoutId() {
        return R.layout.eh;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, OptionItem item, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        ImageView icon = (ImageView) finder.findView(R.id.a54);
        // A resource id of 0 means no icon. The view is set back to VISIBLE in the other branch
        // because a recycled row may have been hidden by an earlier item.
        if (item.getIconResId() != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.getIconResId());
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView title = (TextView) finder.findView(R.id.a55);
        title.setText(item.getText());


        TextView subTitle = (TextView) finder.findView(R.id.a56);
        // The subtitle is a string resource id, not text, and 0 hides it. Both branches set
        // visibility for the same recycling reason as the icon.
        if (item.getSubtextResId() != 0) {
            subTitle.setText(item.getSubtextResId());
            subTitle.setVisibility(View.VISIBLE);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        // Clearing the listener when the item has none stops a recycled row from running the
        // previous item's action.
        if (item.getClickListener() != null) {
            holder.itemView.setOnClickListener(item.getClickListener());
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }
}
