package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

import java.util.List;
import java.util.Map;

@Keep
public class UpdateOrder {

  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  public String __order_id;
  public String __user_email;
  /**
   * This is a boxed Float, so null means not set. Float holds about seven significant digits, so
   * 12345678.9 is stored as 12345679.
   */
  public Float __amount;
  public String __currency_code;
  public Address __billing_address;
  public List<PaymentMethod> __payment_methods;
  public Address __shipping_address;
  public String __receiver_name;
  public String __receiver_phone;
  /**
   * This Boolean has three states: null when not set, true or false otherwise. Unboxing null into
   * boolean throws NullPointerException.
   */
  public Boolean __expedited_shipping;
  /**
   * payment_methods and items are held by reference. Their getters return the same lists, so
   * changes through them alter the record.
   */
  public List<Item> __items;
  public String __seller_user_id;
  public String __shipping_method;
  public String __promotion_name;
  public Map<String,String> __fields;
  /**
   * This is a Long rather than long, so an unset timestamp stays null instead of becoming 0.
   */
  public Long __timestamp;

  /**
   * Creates a new UpdateOrder RecordBuilder.
   * @return A new UpdateOrder RecordBuilder.
   */
  public static UpdateOrder.Builder newBuilder() {
    return new UpdateOrder.Builder();
  }

  /**
   * Gets the value of the 'type' field.
   */
  public String get__type() {
    return __type;
  }

  /**
   * Gets the value of the 'api_key' field.
   */
  public String get__api_key() {
    return __api_key;
  }

  /**
   * Gets the value of the 'user_id' field.
   */
  public String get__user_id() {
    return __user_id;
  }

  /**
   * Gets the value of the 'session_id' field.
   */
  public String get__session_id() {
    return __session_id;
  }

  /**
   * Gets the value of the 'order_id' field.
   */
  public String get__order_id() {
    return __order_id;
  }

  /**
   * Gets the value of the 'user_email' field.
   */
  public String get__user_email() {
    return __user_email;
  }

  /**
   * Gets the value of the 'amount' field.
   */
  public Float get__amount() {
    return __amount;
  }

  /**
   * Gets the value of the 'currency_code' field.
   */
  public String get__currency_code() {
    return __currency_code;
  }

  /**
   * Gets the value of the 'billing_address' field.
   */
  public Address get__billing_address() {
    return __billing_address;
  }

  /**
   * Gets the value of the 'payment_methods' field.
   */
  public List<PaymentMethod> get__payment_methods() {
    return __payment_methods;
  }

  /**
   * Gets the value of the 'shipping_address' field.
   */
  public Address get__shipping_address() {
    return __shipping_address;
  }

  /**
   * Gets the value of the 'receiver_name' field.
   */
  public String get__receiver_name() {
    return __receiver_name;
  }

  /**
   * Gets the value of the 'receiver_phone' field.
   */
  public String get__receiver_phone() {
    return __receiver_phone;
  }

  /**
   * Gets the value of the 'expedited_shipping' field.
   */
  public Boolean get__expedited_shipping() {
    return __expedited_shipping;
  }

  /**
   * Gets the value of the 'items' field.
   */
  public List<Item> get__items() {
    return __items;
  }

  /**
   * Gets the value of the 'seller_user_id' field.
   */
  public String get__seller_user_id() {
    return __seller_user_id;
  }

  /**
   * Gets the value of the 'shipping_method' field.
   */
  public String get__shipping_method() {
    return __shipping_method;
  }

  /**
   * Gets the value of the 'promotion_name' field.
   */
  public String get__promotion_name() {
    return __promotion_name;
  }

  /**
   * Gets the value of the 'fields' field.
   */
  public Map<String,String> get__fields() {
    return __fields;
  }

  /**
   * Gets the value of the 'timestamp' field.
   */
  public Long get__timestamp() {
    return __timestamp;
  }

  @Override
  public String toString() {
    // The result is whatever JsonObjectWriter produces for this instance, built anew on each call.
    return new JsonObjectWriter(this).toString();
  }

  /**
   * RecordBuilder for UpdateOrder instances.
   */
  public static class Builder {
  }
}
