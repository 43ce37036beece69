/*
 * Holds one event record about a single Item, with a free-form string map and a timestamp, as
 * public fields with getters; toString renders it as JSON through JsonObjectWriter. The nested
 * Builder has no members, so instances are filled through the public fields.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

import java.util.Map;

@Keep
public class AddItem {
  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  public Item __item;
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

  public Item get__item() {
    return __item;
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
