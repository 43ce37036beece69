/*
 * Binds an EntranceItem into a shortcut cell, setting its icon and title from resource ids and
 * putting the item's own listener on the whole cell.
 */
package com.renbetec.index.handler;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.index.bean.EntranceItem;

public class EntranceBinder implements ExpandableItemAdapter<EntranceItem> {

    @Override
    public int getLayoutId() {
        return R.layout.f_;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, EntranceItem item, ViewGroup group) {
        ViewFinder finder = holder.getViewFinder();
        ImageView imageView = (ImageView) finder.findView(R.id.a7h);
        TextView textView = (TextView) finder.findView(R.id.a7i);

        imageView.setImageResource(item.getIconRes());
        textView.setText(item.getTitleRes());
        // Replaced on every bind, so a recycled cell never keeps the listener of the item it
        // showed before.
        holder.itemView.setOnClickListener(item.getClickListener());
    }
}
