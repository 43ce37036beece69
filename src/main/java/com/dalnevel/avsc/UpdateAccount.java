package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

import java.util.List;
import java.util.Map;

@Keep
public class UpdateAccount {

  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  /**
   * The Boolean fields have three states: null when not set, true or false otherwise. Unboxing a
   * null one into boolean throws NullPointerException.
   */
  public Boolean __changed_password;
  public String __user_email;
  public String __name;
  public String __phone;
  public String __referrer_user_id;
  /**
   * The payment method list is held by reference. Its getter returns the same list, so changes
   * through it alter the record.
   */
  public List<PaymentMethod> __payment_methods;
  public Address __billing_address;
  public String __social_sign_on_type;
  public String __work_phone;
  public String __location;
  public Boolean __mail_confirmed;
  public Boolean __phone_confirmed;
  public Map<String,String> __fields;
  /**
   * This is a Long rather than long, so an unset timestamp stays null instead of becoming 0.
   */
  public Long __timestamp;
  public String __personal_id;

  /**
   * Creates a new UpdateAccount RecordBuilder.
   * @return A new UpdateAccount RecordBuilder.
   */
  public static UpdateAccount.Builder newBuilder() {
    return new UpdateAccount.Builder();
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
   * Gets the value of the 'changed_password' field.
   */
  public Boolean get__changed_password() {
    return __changed_password;
  }

  /**
   * Gets the value of the 'user_email' field.
   */
  public String get__user_email() {
    return __user_email;
  }

  /**
   * Gets the value of the 'name' field.
   */
  public String get__name() {
    return __name;
  }

  /**
   * Gets the value of the 'phone' field.
   */
  public String get__phone() {
    return __phone;
  }

  /**
   * Gets the value of the 'referrer_user_id' field.
   */
  public String get__referrer_user_id() {
    return __referrer_user_id;
  }

  /**
   * Gets the value of the 'payment_methods' field.
   */
  public List<PaymentMethod> get__payment_methods() {
    return __payment_methods;
  }

  /**
   * Gets the value of the 'billing_address' field.
   */
  public Address get__billing_address() {
    return __billing_address;
  }

  /**
   * Gets the value of the 'social_sign_on_type' field.
   */
  public String get__social_sign_on_type() {
    return __social_sign_on_type;
  }

  /**
   * Gets the value of the 'work_phone' field.
   */
  public String get__work_phone() {
    return __work_phone;
  }

  /**
   * Gets the value of the 'location' field.
   */
  public String get__location() {
    return __location;
  }

  /**
   * Gets the value of the 'mail_confirmed' field.
   */
  public Boolean get__mail_confirmed() {
    return __mail_confirmed;
  }

  /**
   * Gets the value of the 'phone_confirmed' field.
   */
  public Boolean get__phone_confirmed() {
    return __phone_confirmed;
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

  /**
   * Gets the value of the 'personal_id' field.
   */
  public String get__personal_id() {
    return __personal_id;
  }

  @Override
  public String toString() {
    // The result is whatever JsonObjectWriter produces for this instance, built anew on each call.
    return new JsonObjectWriter(this).toString();
  }

  /**
   * RecordBuilder for UpdateAccount instances.
   */
  public static class Builder {
  }
}
