/*
 * Mutable list row model with a title and a content string, both null until their setters run.
 * getViewHandlerName names AccountSummaryAdapter as the handler that renders it.
 */
package com.renbetec.account.entity;

import com.renbetec.account.adapter.AccountSummaryAdapter;
import com.renbetec.baselib.adapter.ItemModel;

public class TitleItem implements ItemModel {
  private String title;
  private String content;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String getViewHandlerName() {
    return AccountSummaryAdapter.class.getName();
  }
}
