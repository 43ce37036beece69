/*
 * Mutable list row model holding a name and a count. getViewHandlerName returns the class name of
 * AssetOverviewAdapter, the handler chosen to render this row.
 */
package com.renbetec.account.entity;

import com.renbetec.account.adapter.AssetOverviewAdapter;
import com.renbetec.baselib.adapter.ItemModel;

public class MenuItem implements ItemModel{
  private String name;
  private int count;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public String getViewHandlerName() {
    return AssetOverviewAdapter.class.getName();
  }
}
