package com.renbetec.baselib.adapter;

/**
 * A row of a ListAdapter (or a page of an ItemPagerAdapter).
 */
public interface ItemModel {
    /**
     * Full class name of the row handler that inflates and binds this row; the handler has a
     * public no-argument constructor.
     */
    String getViewHandlerName();
}
