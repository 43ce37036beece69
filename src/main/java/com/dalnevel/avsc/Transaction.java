package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.android.tracking.util.NullChecks;
import com.dalnevel.json.JsonObjectWriter;

import java.util.List;
import java.util.Map;

@Keep
public class Transaction {

  public String __type;
  public String __api_key;
  public String __user_id;
  public String __session_id;
  public String __user_email;
  public String __transaction_type;
  public String __transaction_status;
  /**
   * This is a boxed Float rather than float, so null means not set. Float holds about seven
   * significant digits, so an amount of 12345678.9 is stored as 12345679.
   */
  public Float __amount;
  public String __currency_code;
  public String __order_id;
  public String __transaction_id;
  public Address __billing_address;
  public PaymentMethod __payment_method;
  public Address __shipping_address;
  public String __seller_user_id;
  public String __transfer_recipient_user_id;
  public String __receiver_name;
  public String __receiver_phone;
  /**
   * Items, addresses and payment method are held by reference. Objects passed to the Builder are
   * the same ones the record carries.
   */
  public List<Item> __items;
  public String __promotion_name;
  public Map<String,String> __fields;
  /**
   * This is a Long rather than long, so an unset timestamp stays null instead of becoming 0.
   */
  public Long __timestamp;
  public String __referrer_user_id;
  public String __phone;

  /**
   * Creates a new Transaction RecordBuilder.
   * @return A new Transaction RecordBuilder.
   */
  public static Builder newBuilder() {
    return new Builder();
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
   * Gets the value of the 'referrer_user_id' field.
   */
  public String get__referrer_user_id() {
    return __referrer_user_id;
  }

  /**
   * Gets the value of the 'session_id' field.
   */
  public String get__session_id() {
    return __session_id;
  }

  /**
   * Gets the value of the 'user_email' field.
   */
  public String get__user_email() {
    return __user_email;
  }

  /**
   * Gets the value of the 'transaction_type' field.
   */
  public String get__transaction_type() {
    return __transaction_type;
  }

  /**
   * Gets the value of the 'transaction_status' field.
   */
  public String get__transaction_status() {
    return __transaction_status;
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
   * Gets the value of the 'order_id' field.
   */
  public String get__order_id() {
    return __order_id;
  }

    /**
   * Gets the value of the 'phone' field.
   */
  public String get__phone() {
    return __phone;
  }
  /**
   * Gets the value of the 'transaction_id' field.
   */
  public String get__transaction_id() {
    return __transaction_id;
  }

  /**
   * Gets the value of the 'billing_address' field.
   */
  public Address get__billing_address() {
    return __billing_address;
  }

  /**
   * Gets the value of the 'payment_method' field.
   */
  public PaymentMethod get__payment_method() {
    return __payment_method;
  }

  /**
   * Gets the value of the 'shipping_address' field.
   */
  public Address get__shipping_address() {
    return __shipping_address;
  }

  /**
   * Gets the value of the 'seller_user_id' field.
   */
  public String get__seller_user_id() {
    return __seller_user_id;
  }

  /**
   * Gets the value of the 'transfer_recipient_user_id' field.
   */
  public String get__transfer_recipient_user_id() {
    return __transfer_recipient_user_id;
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
   * Gets the value of the 'items' field.
   */
  public List<Item> get__items() {
    // This returns the stored list itself, so adding or removing items through it changes the
    // record.
    return __items;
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
   * RecordBuilder for Transaction instances.
   */
  public static class Builder {

    private String type;
    private String apiKey;
    private String userId;
    private String sessionId;
    private String userEmail;
    private String transactionType;
    private String transactionStatus;
    private Float amount;
    private String currencyCode;
    private String orderId;
    private String transactionId;
    private Address billingAddress;
    private PaymentMethod paymentMethod;
    private Address shippingAddress;
    private String sellerUserId;
    private String transferRecipientUserId;
    private String receiverName;
    private String receiverPhone;
    private List<Item> items;
    private String promotionName;
    private Map<String,String> fields;
    private Long timestamp;
    private String referrerUserId;
  private String phone;
    /**
     * Unlike the other setters, these two return void, so they cannot be part of a chained call.
     * Both accept null.
     */
    public void setReferrerUserId(String referrerUserId){this.referrerUserId = referrerUserId;}
    public void setPhone(String phone){this.phone = phone;}

    /**
     * Sets the value of the 'type' field.
     * @param value The value of the 'type' field.
     * @return This builder.
     */
    public Builder setType(String value) {
      // type, api_key, user_id and session_id are the only fields whose setters pass the value to
      // NullChecks.checkNotNull. Every other setter stores null as given.
      NullChecks.checkNotNull(value, "type cannot be null");
      this.type = value;
      return this;
    }

    /**
     * Sets the value of the 'api_key' field.
     * @param value The value of the 'api_key' field.
     * @return This builder.
     */
    public Builder setApiKey(String value) {
      NullChecks.checkNotNull(value, "api_key cannot be null");
      this.apiKey = value;
      return this;
    }

    /**
     * Sets the value of the 'user_id' field.
     * @param value The value of the 'user_id' field.
     * @return This builder.
     */
    public Builder setUserId(String value) {
      NullChecks.checkNotNull(value, "user_id cannot be null");
      this.userId = value;
      return this;
    }

    /**
     * Sets the value of the 'session_id' field.
     * @param value The value of the 'session_id' field.
     * @return This builder.
     */
    public Builder setSessionId(String value) {
      NullChecks.checkNotNull(value, "session_id cannot be null");
      this.sessionId = value;
      return this;
    }

    /**
     * Sets the value of the 'user_email' field.
     * @param value The value of the 'user_email' field.
     * @return This builder.
     */
    public Builder setUserEmail(String value) {
      this.userEmail = value;
      return this;
    }

    /**
     * Sets the value of the 'transaction_type' field.
     * @param value The value of the 'transaction_type' field.
     * @return This builder.
     */
    public Builder setTransactionType(String value) {
      this.transactionType = value;
      return this;
    }

    /**
     * Sets the value of the 'transaction_status' field.
     * @param value The value of the 'transaction_status' field.
     * @return This builder.
     */
    public Builder setTransactionStatus(String value) {
      this.transactionStatus = value;
      return this;
    }

    /**
     * Sets the value of the 'amount' field.
     * @param value The value of the 'amount' field.
     * @return This builder.
     */
    public Builder setAmount(Float value) {
      // Any Float is stored, including null, zero or negative. No pairing with currency_code is
      // checked.
      this.amount = value;
      return this;
    }

    /**
     * Sets the value of the 'currency_code' field.
     * @param value The value of the 'currency_code' field.
     * @return This builder.
     */
    public Builder setCurrencyCode(String value) {
      this.currencyCode = value;
      return this;
    }

    /**
     * Sets the value of the 'order_id' field.
     * @param value The value of the 'order_id' field.
     * @return This builder.
     */
    public Builder setOrderId(String value) {
      this.orderId = value;
      return this;
    }

    /**
     * Sets the value of the 'transaction_id' field.
     * @param value The value of the 'transaction_id' field.
     * @return This builder.
     */
    public Builder setTransactionId(String value) {
      this.transactionId = value;
      return this;
    }

    /**
     * Sets the value of the 'billing_address' field.
     * @param value The value of the 'billing_address' field.
     * @return This builder.
     */
    public Builder setBillingAddress(Address value) {
      this.billingAddress = value;
      return this;
    }

    /**
     * Sets the value of the 'payment_method' field.
     * @param value The value of the 'payment_method' field.
     * @return This builder.
     */
    public Builder setPaymentMethod(PaymentMethod value) {
      this.paymentMethod = value;
      return this;
    }

    /**
     * Sets the value of the 'shipping_address' field.
     * @param value The value of the 'shipping_address' field.
     * @return This builder.
     */
    public Builder setShippingAddress(Address value) {
      this.shippingAddress = value;
      return this;
    }

    /**
     * Sets the value of the 'seller_user_id' field.
     * @param value The value of the 'seller_user_id' field.
     * @return This builder.
     */
    public Builder setSellerUserId(String value) {
      this.sellerUserId = value;
      return this;
    }

    /**
     * Sets the value of the 'transfer_recipient_user_id' field.
     * @param value The value of the 'transfer_recipient_user_id' field.
     * @return This builder.
     */
    public Builder setTransferRecipientUserId(String value) {
      this.transferRecipientUserId = value;
      return this;
    }

    /**
     * Sets the value of the 'receiver_name' field.
     * @param value The value of the 'receiver_name' field.
     * @return This builder.
     */
    public Builder setReceiverName(String value) {
      this.receiverName = value;
      return this;
    }

    /**
     * Sets the value of the 'receiver_phone' field.
     * @param value The value of the 'receiver_phone' field.
     * @return This builder.
     */
    public Builder setReceiverPhone(String value) {
      this.receiverPhone = value;
      return this;
    }

    /**
     * Sets the value of the 'items' field.
     * @param value The value of the 'items' field.
     * @return This builder.
     */
    public Builder setItems(List<Item> value) {
      // The list is stored by reference, not copied, so later changes to the caller's list reach
      // every record built from this builder.
      this.items = value;
      return this;
    }

    /**
     * Sets the value of the 'promotion_name' field.
     * @param value The value of the 'promotion_name' field.
     * @return This builder.
     */
    public Builder setPromotionName(String value) {
      this.promotionName = value;
      return this;
    }

    /**
     * Sets the value of the 'fields' field.
     * @param value The value of the 'fields' field.
     * @return This builder.
     */
    public Builder setFields(Map<String,String> value) {
      // The map is stored by reference, not copied, so later changes to the caller's map reach
      // every record built from this builder.
      this.fields = value;
      return this;
    }

    /**
     * Sets the value of the 'timestamp' field.
     * @param value The value of the 'timestamp' field.
     * @return This builder.
     */
    public Builder setTimestamp(Long value) {
      // No unit or range is checked here. Passing null leaves the timestamp unset.
      this.timestamp = value;
      return this;
    }

    /**
     * build does no validation. A field whose setter was never called stays null, including the
     * four whose setters check for null, so a built record can lack type or api_key.
     */
    public Transaction build() {
      // Each call makes a new record, so one builder can produce several. Those records share the
      // same list, map, address and payment method objects.
      Transaction record = new Transaction();
      record.__type = type;
      record.__api_key = apiKey;
      record.__user_id = userId;
      record.__session_id = sessionId;
      record.__user_email = userEmail;
      record.__transaction_type = transactionType;
      record.__transaction_status = transactionStatus;
      record.__amount = amount;
      record.__currency_code = currencyCode;
      record.__order_id = orderId;
      record.__transaction_id = transactionId;
      record.__billing_address = billingAddress;
      record.__payment_method = paymentMethod;
      record.__shipping_address = shippingAddress;
      record.__seller_user_id = sellerUserId;
      record.__transfer_recipient_user_id = transferRecipientUserId;
      record.__receiver_name = receiverName;
      record.__receiver_phone = receiverPhone;
      record.__items = items;
      record.__promotion_name = promotionName;
      record.__fields = fields;
      record.__timestamp = timestamp;
      // These two come from the void setters above. A builder used only through chained calls
      // leaves them null.
      record.__referrer_user_id = referrerUserId;
      record.__phone = phone;
      return record;
    }
  }
}
