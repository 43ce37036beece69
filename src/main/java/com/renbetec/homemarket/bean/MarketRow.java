/*
 * Marker for rows that ItemHolder and the market lists can hold.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.baselib.adapter.ItemModel;

public interface MarketRow extends ItemModel {
}
