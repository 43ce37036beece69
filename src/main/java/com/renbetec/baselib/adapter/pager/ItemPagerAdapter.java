/*
 * Turns each ItemModel page into a view. instantiateItem creates a fresh handler through
 * ListAdapter.createHandler, inflates its layout, binds it and adds it to the container, and
 * destroyItem removes that same view. The view itself is the page key, and every page reports
 * POSITION_NONE, so notifyDataSetChanged() makes the ViewPager drop and rebuild all current pages.
 */
package com.renbetec.baselib.adapter.pager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.adapter.section.SectionItemAdapter;
import com.renbetec.baselib.adapter.section.SectionViewHolder;
import com.renbetec.baselib.ui.adapter.ListAdapter;

import java.util.List;

/**
 * Pages of a ViewPager from a list of ItemModel pages, each inflated and bound by the
 * SectionItemAdapter its getViewHandlerName() names. The list is kept by reference;
 * notifyDataSetChanged() rebuilds the pages from it.
 */
public class ItemPagerAdapter extends PagerAdapter {
    private final List<? extends ItemModel> items;

    public ItemPagerAdapter(List<? extends ItemModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        ItemModel item = items.get(position);
        // Each page gets a new handler, and a name that cannot be loaded or instantiated throws
        // IllegalStateException.
        SectionItemAdapter<ItemModel> handler = ListAdapter.createHandler(item);
        // The view is inflated unattached because addView below attaches it; inflating attached
        // would return the container instead.
        View view = LayoutInflater.from(container.getContext()).inflate(handler.getLayoutId(), container, false);
        handler.onBindView(new SectionViewHolder(view), position, item, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
