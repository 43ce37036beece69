/*
 * Holds one order event record as public fields with getters and renders it as JSON through
 * JsonObjectWriter. It nests Address objects for billing and shipping, lists of PaymentMethod and
 * Item, and a free-form string map. The nested Builder has no members, so an order is filled by
 * assigning the public fields directly.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

import java.util.List;
import java.util.Map;

@Keep
public class CreateOrder {
  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  public String __order_id;
  public String __user_email;
  /**
   * Boxed Float, so an absent amount is null. A float keeps about seven significant digits, so
   * 12345678.91 is held as 12345679 and the cents are lost.
   */
  public Float __amount;
  public String __currency_code;
  public Address __billing_address;
  public List<PaymentMethod> __payment_methods;
  public Address __shipping_address;
  public String __receiver_name;
  public String __receiver_phone;
  /**
   * Boxed Boolean: null stays distinct from false.
   */
  public Boolean __expedited_shipping;
  /**
   * Each Item carries its own price and currency code, apart from the order-level amount and
   * currency.
   */
  public List<Item> __items;
  public String __seller_user_id;
  public String __shipping_method;
  public String __promotion_name;
  /**
   * Free-form string pairs; how they appear in the JSON is left to JsonObjectWriter.
   */
  public Map<String, String> __fields;
  public Long __timestamp;

  public static Builder newBuilder() {
    return new Builder();
  }

  public String get__type() {
    return __type;
  }

  public String get__api_key() {
    return __api_key;
  }

  public String get__user_id() {
    return __user_id;
  }

  public String get__session_id() {
    return __session_id;
  }

  public String get__order_id() {
    return __order_id;
  }

  public String get__user_email() {
    return __user_email;
  }

  public Float get__amount() {
    return __amount;
  }

  public String get__currency_code() {
    return __currency_code;
  }

  public Address get__billing_address() {
    return __billing_address;
  }

  public List<PaymentMethod> get__payment_methods() {
    return __payment_methods;
  }

  public Address get__shipping_address() {
    return __shipping_address;
  }

  public String get__receiver_name() {
    return __receiver_name;
  }

  public String get__receiver_phone() {
    return __receiver_phone;
  }

  public Boolean get__expedited_shipping() {
    return __expedited_shipping;
  }

  public List<Item> get__items() {
    return __items;
  }

  public String get__seller_user_id() {
    return __seller_user_id;
  }

  public String get__shipping_method() {
    return __shipping_method;
  }

  public String get__promotion_name() {
    return __promotion_name;
  }

  public Map<String, String> get__fields() {
    return __fields;
  }

  public Long get__timestamp() {
    return __timestamp;
  }

  @Override
  public String toString() {
    return new JsonObjectWriter(this).toString();
  }

  public static class Builder {
  }
}
