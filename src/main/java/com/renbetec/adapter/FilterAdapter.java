/*
 * Backs a grid of filter names: each cell is a centred TextView reused through convertView, and
 * setSelectedPosition moves the highlight and redraws every cell.
 */
package com.renbetec.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.cn.R;

import java.util.List;

/**
 * The names of a filter sheet's grid; the selected one is drawn in the highlight colour.
 */
public class FilterAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    /**
     * Starts at 0, so the first name is highlighted until setSelectedPosition is called; a
     * position outside the list highlights no cell.
     */
    private int selectedPosition;

    public FilterAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are cast straight back because every cell this adapter makes is a
        // TextView; gravity and the 10dp top and bottom padding are set only on new cells.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int padding = DisplayUtils.dp2px(10.0F);
            view.setPadding(0, padding, 0, padding);
        }
        view.setText(names.get(position));
        // The colour is set on every bind, so a recycled cell that was selected loses its
        // highlight when it shows another name.
        view.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.orders_chip_selected : R.color.orders_chip));
        return view;
    }
}
