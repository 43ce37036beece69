/*
 * Keeps its own copy of the codes, which an inner adapter shows in a ListView that is the popup's
 * content. setListData replaces the copy, but the list redraws only after notifyDataSetChanged.
 * The marked code is read when each row binds, so a new setSymbolCode also needs a notify to show.
 * The popup takes focus and closes on outside touches.
 */
package com.renbetec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.baselib.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup under an anchor listing exchange codes by name; the code set with setSymbolCode is
 * marked. A click hands the picked code to the listener (which dismisses the popup).
 */
public class CustomPopupListWindow extends PopupWindow {
    private final OnPopClickListener listener;
    private final List<ExchangeCodes> items = new ArrayList<>();
    private final CodeAdapter adapter = new CodeAdapter();
    private String symbolCode;

    public CustomPopupListWindow(Context context, OnPopClickListener listener) {
        // Creates the ListView here and passes it as the content. The popup is full width, with a
        // height that wraps its rows.
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        ListView listView = (ListView) getContentView();
        listView.setBackgroundColor(context.getResources().getColor(R.color.market_popup_bg));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, as getCount and getView do.
                CustomPopupListWindow.this.listener.onPopClickListenerAction(items.get(position));
            }
        });
        // Sets a fully transparent background drawable, which lets touches outside the popup and
        // the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showListView(View anchor) {
        showAsDropDown(anchor);
    }

    public void setSymbolCode(String symbolCode) {
        this.symbolCode = symbolCode;
    }

    public void setListData(List<ExchangeCodes> data) {
        // Copies the given list, so later changes to the caller's list are not seen; null leaves
        // the list empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public interface OnPopClickListener {
        void onPopClickListenerAction(ExchangeCodes codes);
    }

    private class CodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is a TextView. Padding, text and colour are set on
            // every bind because recycled rows keep their old values.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = DisplayUtils.dp2px(12);
            row.setPadding(padding, padding, padding, padding);
            ExchangeCodes codes = items.get(position);
            row.setText(codes.getName());
            // compareCode decides the mark. symbolCode is still null here if setSymbolCode was
            // never called.
            row.setTextColor(parent.getResources().getColor(ExchangeCodes.compareCode(codes, symbolCode)
                    ? R.color.market_popup_selected : R.color.market_popup_text));
            return row;
        }
    }
}
