/*
 * Serves a RecyclerView and a ListView from one list. View types are indices into handlerNames,
 * assigned in getItemViewType the first time a handler name is seen, and each type maps to one
 * cached handler that supplies the layout and binds the row. An observer registered in the
 * constructor forwards RecyclerView change events to a DataSetObservable that ListView observers
 * listen on.
 */
package com.renbetec.baselib.ui.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbetec.baselib.adapter.ItemBinder;
import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a RecyclerView or a ListView over a list of ItemModel rows. The list is kept by
 * reference: callers change it and call notifyDataSetChanged(), which also reaches a ListView.
 * Each row is shown by the handler that its getViewHandlerName() names (one instance per handler
 * class): an ExpandableItemAdapter or ItemBinder in a RecyclerView; an ItemAdapter, ItemBinder or
 * ExpandableItemAdapter in a ListView. A ListView showing more than one row kind needs the count
 * of kinds as viewTypeCount.
 */
public class ListAdapter<T extends ItemModel> extends RecyclerView.Adapter<ExpandableViewHolder>
        implements android.widget.ListAdapter {
    private final List<T> items;
    /**
     * Returned as getViewTypeCount; a ListView needs every type from getItemViewType to stay below
     * it.
     */
    private final int viewTypeCount;
    /**
     * The index in this list is the view type, in first-seen order, so a name keeps its type for
     * the adapter's life.
     */
    private final List<String> handlerNames = new ArrayList<>();
    /**
     * One handler instance per class name, shared by all rows of that kind.
     */
    private final Map<String, Object> handlers = new HashMap<>();
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * The parent last seen in onCreateViewHolder; onBindViewHolder passes it on to binders.
     */
    private ViewGroup parent;

    public ListAdapter(List<T> items) {
        this(items, 1);
    }

    public ListAdapter(List<T> items, int viewTypeCount) {
        this.items = items;
        this.viewTypeCount = viewTypeCount;
        // Only the whole-list onChanged event is forwarded; range events such as
        // notifyItemInserted do not reach ListView observers.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                observable.notifyChanged();
            }
        });
    }

    /**
     * A new instance of the handler class named by the row.
     */
    @SuppressWarnings("unchecked")
    public static <H> H createHandler(ItemModel item) {
        try {
            // Class.forName with newInstance needs a public no-argument constructor; a missing
            // class or constructor becomes IllegalStateException.
            return (H) Class.forName(item.getViewHandlerName()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no row handler " + item.getViewHandlerName(), e);
        }
    }

    private Object handlerOf(int viewType) {
        return handlers.get(handlerNames.get(viewType));
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        String name = item.getViewHandlerName();
        // Example: rows naming A, B, A get types 0, 1, 0, and a handler is created only when A is
        // first seen.
        if (!handlers.containsKey(name)) {
            handlers.put(name, createHandler(item));
            handlerNames.add(name);
        }
        return handlerNames.indexOf(name);
    }

    /**
     * The checks run in this order, so a handler that implements several interfaces uses the
     * ExpandableItemAdapter layout; any other handler is cast to ItemBinder.
     */
    private int layoutOf(Object handler) {
        if (handler instanceof ExpandableItemAdapter) {
            return ((ExpandableItemAdapter) handler).getLayoutId();
        }
        if (handler instanceof ItemAdapter) {
            return ((ItemAdapter) handler).getLayoutId();
        }
        return ((ItemBinder) handler).getLayoutId();
    }

    @SuppressWarnings("unchecked")
    private void bind(Object handler, Object holder, int position, ViewGroup parent) {
        T item = items.get(position);
        // The holder must match the handler kind: ExpandableViewHolder for ExpandableItemAdapter,
        // AdapterViewHolder for ItemAdapter, and either for ItemBinder.
        if (handler instanceof ExpandableItemAdapter) {
            ((ExpandableItemAdapter) handler).convert((ExpandableViewHolder) holder, position, item, parent);
        } else if (handler instanceof ItemAdapter) {
            ((ItemAdapter) handler).bindView((AdapterViewHolder) holder, position, item, parent);
        } else {
            ((ItemBinder) handler).bind(holder, position, item, parent);
        }
    }

    @Override
    public ExpandableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remembered because onBindViewHolder receives no parent.
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutOf(handlerOf(viewType)), parent, false);
        return new ExpandableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExpandableViewHolder holder, int position) {
        // The holder keeps the type it was created with, which maps back to the same handler.
        bind(handlerOf(holder.getItemViewType()), holder, position, parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row view for a ListView (or any container); a convertView made for the same row kind is
     * bound again and returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Calling getItemViewType here also registers the handler when only a ListView uses the
        // adapter.
        int viewType = getItemViewType(position);
        Object handler = handlerOf(viewType);
        Object holder = convertView == null ? null : convertView.getTag();
        // A recycled view is reused only when it has a holder tag and its stored row type equals
        // this row's type; otherwise a fresh view and holder are made.
        if (holder == null || !Integer.valueOf(viewType).equals(convertView.getTag(R.id.base_row_type))) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutOf(handler), parent, false);
            holder = handler instanceof ExpandableItemAdapter
                    ? new ExpandableViewHolder(convertView) : new AdapterViewHolder(convertView);
            convertView.setTag(holder);
            // The type goes under a separate key so the plain tag stays free for the holder.
            convertView.setTag(R.id.base_row_type, viewType);
        }
        bind(handler, holder, position, parent);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at construction; with the default of 1, a ListView supports only one row kind.
        return viewTypeCount;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
