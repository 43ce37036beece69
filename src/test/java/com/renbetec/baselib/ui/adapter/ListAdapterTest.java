package com.renbetec.baselib.ui.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbetec.baselib.adapter.ItemBinder;
import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    public static class Row implements ItemModel {
        final String text;
        final Class<?> handler;

        Row(String text, Class<?> handler) {
            this.text = text;
            this.handler = handler;
        }

        @Override
        public String getViewHandlerName() {
            return handler.getName();
        }
    }

    public static class PlainRow implements ExpandableItemAdapter<Row> {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void convert(ExpandableViewHolder holder, int position, Row item, ViewGroup parent) {
            holder.getViewFinder().findTextView(android.R.id.text1).setText(item.text);
        }
    }

    public static class MarkedRow implements ItemBinder<Object, Row> {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bind(Object holder, int position, Row item, ViewGroup parent) {
            ((ExpandableViewHolder) holder).getViewFinder().findTextView(android.R.id.text1).setText("#" + item.text);
        }
    }

    private static String texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void rowsAreShownByTheirHandlerAndFollowTheListInPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Row> rows = new ArrayList<>();
        rows.add(new Row("btc", PlainRow.class));
        rows.add(new Row("ltc", MarkedRow.class));
        ListAdapter<Row> adapter = new ListAdapter<>(rows);
        final boolean[] listViewTold = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                listViewTold[0] = true;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        assertEquals("btc #ltc", texts(list));

        rows.set(0, new Row("eth", MarkedRow.class));
        rows.add(new Row("etc", PlainRow.class));
        adapter.notifyDataSetChanged();
        assertEquals("#eth #ltc etc", texts(list));
        assertTrue(listViewTold[0]);
    }
}
