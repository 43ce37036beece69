/*
 * Holds a login event record as public fields with getters and renders it as JSON through
 * JsonObjectWriter. The Builder checks type, api key, user id, session id and login status with
 * NullChecks.check before storing them. It turns the login status into its string form. build
 * copies the stored values into a new Login, and any setter that was never called leaves its field
 * null.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.android.tracking.util.NullChecks;
import com.dalnevel.android.tracking.sdk.MaxentTracking;
import com.dalnevel.json.JsonObjectWriter;

import java.util.Map;

@Keep
public class Login {
  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  /**
   * Holds the text form of a MaxentTracking.LoginStatus, as produced in setLoginStatus.
   */
  public String __login_status;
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

  public String get__login_status() {
    return __login_status;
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
    /**
     * Already a string here; the status object itself is not kept.
     */
    private String loginStatus;
    private Map<String, String> fields;
    private Long timestamp;

    /**
     * NullChecks.check sees the value before it is stored; the same holds for the next three
     * setters.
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
     * The check runs before loginStatus.toString(), which needs a non-null value. Only the
     * resulting text is kept, so the JSON carries whatever that toString returns.
     */
    public Builder setLoginStatus(MaxentTracking.LoginStatus loginStatus) {
      NullChecks.check(loginStatus, "loginStatus cannot be null");
      this.loginStatus = loginStatus.toString();
      return this;
    }

    /**
     * Stored by reference, so later changes to the caller's map show in every Login built
     * afterwards and in those built before.
     */
    public Builder setFields(Map<String, String> fields) {
      this.fields = fields;
      return this;
    }

    /**
     * Boxed Long; leaving it unset yields a null timestamp, not zero.
     */
    public Builder setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    /**
     * Copies all seven slots into a fresh Login; repeated calls give separate objects that share
     * the same fields map.
     */
    public Login build() {
      Login login = new Login();
      login.__type = this.type;
      login.__api_key = this.apiKey;
      login.__user_id = this.userId;
      login.__session_id = this.sessionId;
      login.__login_status = this.loginStatus;
      login.__fields = this.fields;
      login.__timestamp = this.timestamp;
      return login;
    }
  }
}
