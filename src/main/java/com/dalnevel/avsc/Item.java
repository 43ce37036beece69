/*
 * Describes one product line as public fields with getters and renders it as JSON through
 * JsonObjectWriter. AddItem, DeleteItem and CreateOrder hold Item values. Its Builder has no
 * members, so an Item is filled by assigning the public fields directly.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

import java.util.List;

@Keep
public class Item {
  public String __item_id;
  public String __product_title;
  /**
   * Boxed Float: null when unset, and about seven significant digits, so a price such as
   * 12345678.91 comes out as 12345679.
   */
  public Float __price;
  public String __currency_code;
  /**
   * Boxed Integer, so an unset quantity is null rather than zero.
   */
  public Integer __quantity;
  public String __upc;
  public String __sku;
  public String __isbn;
  public String __brand;
  public String __manufacturer;
  public String __category;
  /**
   * Stored by reference, like any list assigned to a public field.
   */
  public List<String> __tags;
  public String __color;
  public String __size;

  public static Builder newBuilder() {
    return new Builder();
  }

  public String get__item_id() {
    return __item_id;
  }

  public String get__product_title() {
    return __product_title;
  }

  public Float get__price() {
    return __price;
  }

  public String get__currency_code() {
    return __currency_code;
  }

  public Integer get__quantity() {
    return __quantity;
  }

  public String get__upc() {
    return __upc;
  }

  public String get__sku() {
    return __sku;
  }

  public String get__isbn() {
    return __isbn;
  }

  public String get__brand() {
    return __brand;
  }

  public String get__manufacturer() {
    return __manufacturer;
  }

  public String get__category() {
    return __category;
  }

  public List<String> get__tags() {
    return __tags;
  }

  public String get__color() {
    return __color;
  }

  public String get__size() {
    return __size;
  }

  @Override
  public String toString() {
    return new JsonObjectWriter(this).toString();
  }

  public static class Builder {
  }
}
