/*
 * Holds an account-creation event record as public fields with getters and renders it as JSON
 * through JsonObjectWriter. The Builder takes values through chained setters. The four identifying
 * setters (type, api key, user id, session id) pass their argument to NullChecks.check with a
 * message before storing it, while every other setter stores what it gets, null included. build
 * checks nothing itself, so any setter that was never called leaves its field null in the result.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.android.tracking.util.NullChecks;
import com.dalnevel.json.JsonObjectWriter;

import java.util.List;
import java.util.Map;

@Keep
public class CreateAccount {
  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  public String __user_email;
  public String __name;
  public String __phone;
  public String __referrer_user_id;
  public List<PaymentMethod> __payment_methods;
  public String __card_bin;
  public Address __billing_address;
  public String __social_sign_on_type;
  public String __work_phone;
  public String __location;
  public Boolean __mail_confirmed;
  public Boolean __phone_confirmed;
  public Map<String, String> __fields;
  public Long __timestamp;
  public String __personal_id;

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

  public String get__user_email() {
    return __user_email;
  }

  public String get__name() {
    return __name;
  }

  public String get__phone() {
    return __phone;
  }

  public String get__referrer_user_id() {
    return __referrer_user_id;
  }

  public List<PaymentMethod> get__payment_methods() {
    return __payment_methods;
  }

  public Address get__billing_address() {
    return __billing_address;
  }

  public String get__social_sign_on_type() {
    return __social_sign_on_type;
  }

  public String get__work_phone() {
    return __work_phone;
  }

  public String get__location() {
    return __location;
  }

  public Boolean get__mail_confirmed() {
    return __mail_confirmed;
  }

  public Boolean get__phone_confirmed() {
    return __phone_confirmed;
  }

  public Map<String, String> get__fields() {
    return __fields;
  }

  public Long get__timestamp() {
    return __timestamp;
  }

  public String get__personal_id() {
    return __personal_id;
  }

  /**
   * Builds a new JsonObjectWriter on each call, so the text reflects the field values at that
   * moment.
   */
  @Override
  public String toString() {
    return new JsonObjectWriter(this).toString();
  }

  public static class Builder {
    private String type;
    private String apiKey;
    private String userId;
    private String sessionId;
    private String userEmail;
    private String name;
    private String phone;
    private String referrerUserId;
    private List<PaymentMethod> paymentMethods;
    private String cardBin;
    private Address billingAddress;
    private String socialSignOnType;
    private String workPhone;
    private String location;
    private Boolean mailConfirmed;
    private Boolean phoneConfirmed;
    private Map<String, String> fields;
    private Long timestamp;
    private String personalId;

    /**
     * The value reaches the builder only after NullChecks.check has been given it with this
     * message.
     */
    public Builder setType(String type) {
      NullChecks.check(type, "type cannot be null");
      this.type = type;
      return this;
    }

    /**
     * Checked the same way as type before it is stored.
     */
    public Builder setApiKey(String apiKey) {
      NullChecks.check(apiKey, "api_key cannot be null");
      this.apiKey = apiKey;
      return this;
    }

    /**
     * Checked like type and api key; the check runs before the assignment, so the stored value has
     * always been through it.
     */
    public Builder setUserId(String userId) {
      NullChecks.check(userId, "user_id cannot be null");
      this.userId = userId;
      return this;
    }

    /**
     * Last of the four checked setters; those after it skip NullChecks entirely.
     */
    public Builder setSessionId(String sessionId) {
      NullChecks.check(sessionId, "session_id cannot be null");
      this.sessionId = sessionId;
      return this;
    }

    /**
     * No check here; passing null clears a value set earlier.
     */
    public Builder setUserEmail(String userEmail) {
      this.userEmail = userEmail;
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setPhone(String phone) {
      this.phone = phone;
      return this;
    }

    public Builder setReferrerUserId(String referrerUserId) {
      this.referrerUserId = referrerUserId;
      return this;
    }

    /**
     * The list is stored by reference and build passes the same reference on, so later changes to
     * the caller's list show in every record built from this builder.
     */
    public Builder setPaymentMethods(List<PaymentMethod> paymentMethods) {
      this.paymentMethods = paymentMethods;
      return this;
    }

    /**
     * Stored by reference; the same Address object ends up in each CreateAccount built from this
     * builder.
     */
    public Builder setBillingAddress(Address billingAddress) {
      this.billingAddress = billingAddress;
      return this;
    }

    public Builder setSocialSignOnType(String socialSignOnType) {
      this.socialSignOnType = socialSignOnType;
      return this;
    }

    public Builder setWorkPhone(String workPhone) {
      this.workPhone = workPhone;
      return this;
    }

    public Builder setLocation(String location) {
      this.location = location;
      return this;
    }

    /**
     * Boxed Boolean, so an unset value stays null and is kept apart from false.
     */
    public Builder setMailConfirmed(Boolean mailConfirmed) {
      this.mailConfirmed = mailConfirmed;
      return this;
    }

    public Builder setPhoneConfirmed(Boolean phoneConfirmed) {
      this.phoneConfirmed = phoneConfirmed;
      return this;
    }

    /**
     * The map is stored by reference, like the payment method list.
     */
    public Builder setFields(Map<String, String> fields) {
      this.fields = fields;
      return this;
    }

    /**
     * Boxed Long: when no timestamp is set, the field is null rather than zero.
     */
    public Builder setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder setPersonalId(String personalId) {
      this.personalId = personalId;
      return this;
    }

    /**
     * Copies every builder slot, whether set or not, into a fresh CreateAccount. Two build calls
     * give two objects that share the same list, map and Address references.
     */
    public CreateAccount build() {
      CreateAccount account = new CreateAccount();
      account.__type = this.type;
      account.__api_key = this.apiKey;
      account.__user_id = this.userId;
      account.__session_id = this.sessionId;
      account.__user_email = this.userEmail;
      account.__name = this.name;
      account.__phone = this.phone;
      account.__referrer_user_id = this.referrerUserId;
      account.__payment_methods = this.paymentMethods;
      account.__billing_address = this.billingAddress;
      account.__social_sign_on_type = this.socialSignOnType;
      account.__work_phone = this.workPhone;
      account.__location = this.location;
      account.__mail_confirmed = this.mailConfirmed;
      account.__phone_confirmed = this.phoneConfirmed;
      account.__fields = this.fields;
      account.__timestamp = this.timestamp;
      account.__personal_id = this.personalId;
      account.__card_bin = this.cardBin;
      return account;
    }
  }
}
