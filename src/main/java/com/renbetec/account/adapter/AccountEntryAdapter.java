/*
 * Binds an ActionItem into an expandable list row that shows a text label with a top icon, an
 * optional badge image and the item's own click listener.
 */
package com.renbetec.account.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.account.entity.ActionItem;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.cn.R;

public class AccountEntryAdapter implements ExpandableItemAdapter<ActionItem> {
    @Override
    public int getLayoutId() {
        return R.layout.e3;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, ActionItem item, ViewGroup parent) {
        TextView textView = holder.getViewFinder().findTextView(R.id.a20);
        ImageView imageView = (ImageView) holder.getViewFinder().findView(R.id.a21);
        // A position of -1 marks an entry without an icon. Its top drawable and badge image are
        // cleared.
        if (item.getPosition() != -1) {
            // The icon resource goes in the top slot of the compound drawables, so it is drawn
            // above the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            holder.getViewFinder().findTextView(R.id.a20).setText(item.getTextRes());
            // A type of 0 means no badge. Any other value is used directly as the badge's drawable
            // resource id.
            if (item.getType() != 0) {
                imageView.setImageResource(item.getType());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            // Rows are recycled, so this branch resets what the other branch may have set for a
            // previous item.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.getViewFinder().findView(R.id.a21).setVisibility(View.GONE);
        }
        // This is set in both branches, so a reused row never keeps the previous item's listener.
        holder.itemView.setOnClickListener(item.getClickListener());
    }
}
