package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

import java.util.Map;

@Keep
public class SendMessage {

  /**
   * Every field is a nullable reference, and nothing in this class assigns one, so each stays null
   * until a caller sets it.
   */
  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  public String __receipient_user_id;
  public String __subject;
  public String __content;
  public Map<String,String> __fields;
  public Long __timestamp;

  /**
   * Creates a new SendMessage RecordBuilder.
   * @return A new SendMessage RecordBuilder.
   */
  public static SendMessage.Builder newBuilder() {
    return new SendMessage.Builder();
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
   * Gets the value of the 'receipient_user_id' field.
   */
  public String get__receipient_user_id() {
    return __receipient_user_id;
  }

  /**
   * Gets the value of the 'subject' field.
   */
  public String get__subject() {
    return __subject;
  }

  /**
   * Gets the value of the 'content' field.
   */
  public String get__content() {
    return __content;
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
    // The result is whatever JsonObjectWriter produces for this instance. A new writer is made on
    // every call, so the text reflects the fields at call time.
    return new JsonObjectWriter(this).toString();
  }

  /**
   * RecordBuilder for SendMessage instances.
   */
  public static class Builder {
  }
}
