package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

import java.util.Map;

@Keep
public class SubmitReview {

  /**
   * Every field is a nullable reference, and nothing in this class assigns one, so each stays null
   * until a caller sets it.
   */
  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  public String __content;
  public String __review_title;
  public String __item_id;
  public String __review_user_id;
  public String __submission_status;
  public Map<String,String> __fields;
  public Long __timestamp;

  /**
   * Creates a new SubmitReview RecordBuilder.
   * @return A new SubmitReview RecordBuilder.
   */
  public static SubmitReview.Builder newBuilder() {
    return new SubmitReview.Builder();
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
   * Gets the value of the 'content' field.
   */
  public String get__content() {
    return __content;
  }

  /**
   * Gets the value of the 'review_title' field.
   */
  public String get__review_title() {
    return __review_title;
  }

  /**
   * Gets the value of the 'item_id' field.
   */
  public String get__item_id() {
    return __item_id;
  }

  /**
   * Gets the value of the 'review_user_id' field.
   */
  public String get__review_user_id() {
    return __review_user_id;
  }

  /**
   * Gets the value of the 'submission_status' field.
   */
  public String get__submission_status() {
    return __submission_status;
  }

  /**
   * Gets the value of the 'fields' field.
   */
  public Map<String,String> get__fields() {
    // This returns the stored map itself, so changes made through it show up in the record and in
    // later toString output.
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
   * RecordBuilder for SubmitReview instances.
   */
  public static class Builder {
  }
}
