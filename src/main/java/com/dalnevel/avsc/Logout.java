/*
 * Holds a logout event record as public fields with getters and renders it as JSON through
 * JsonObjectWriter. The Builder runs NullChecks.check on type, api key, user id and session id
 * before storing them. It stores the map and timestamp as given. build copies every slot into a
 * new Logout, and any setter that was never called leaves its field null.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.android.tracking.util.NullChecks;
import com.dalnevel.json.JsonObjectWriter;

import java.util.Map;

@Keep
public class Logout {
  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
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
    private String type;
    private String apiKey;
    private String userId;
    private String sessionId;
    private Map<String, String> fields;
    private Long timestamp;

    /**
     * The value is handed to NullChecks.check with its message before it is assigned; the api key,
     * user id and session id setters work the same way.
     */
    public Builder setType(String type) {
      NullChecks.check(type, "type cannot be null");
      this.type = type;
      return this;
    }

    public Builder setApiKey(String apiKey) {
      NullChecks.check(apiKey, "api_key cannot be null");
      this.apiKey = apiKey;
      return this;
    }

    public Builder setUserId(String userId) {
      NullChecks.check(userId, "user_id cannot be null");
      this.userId = userId;
      return this;
    }

    public Builder setSessionId(String sessionId) {
      NullChecks.check(sessionId, "session_id cannot be null");
      this.sessionId = sessionId;
      return this;
    }

    /**
     * No check: null is stored as is, and a map is kept by reference, not copied.
     */
    public Builder setFields(Map<String, String> fields) {
      this.fields = fields;
      return this;
    }

    /**
     * Boxed Long, so an unset timestamp comes out as null.
     */
    public Builder setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * Copies all six slots into a fresh Logout; a builder can be reused, and every result shares
     * the same fields map reference.
     */
    public Logout build() {
      Logout logout = new Logout();
      logout.__type = this.type;
      logout.__api_key = this.apiKey;
      logout.__user_id = this.userId;
      logout.__session_id = this.sessionId;
      logout.__fields = this.fields;
      logout.__timestamp = this.timestamp;
      return logout;
    }
  }
}
