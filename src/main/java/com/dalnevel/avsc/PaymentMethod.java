/*
 * Holds one payment method as public fields, with getters and JSON output through
 * JsonObjectWriter. CreateAccount and CreateOrder keep lists of these. Its Builder offers chained
 * setters, some under a second name for the same slot, and build copies every builder slot into a
 * new PaymentMethod. Gateway-specific result fields that have no setter are filled, if at all, by
 * assigning the public fields after build.
 */
package com.dalnevel.avsc;

import android.support.annotation.Keep;

import com.dalnevel.json.JsonObjectWriter;

@Keep
public class PaymentMethod {
  public String __payment_type;
  public String __payment_gateway;
  /**
   * Kept as text, so leading zeros survive.
   */
  public String __card_bin;
  /**
   * A string, so last four "0042" stays "0042"; as a number it would become 42.
   */
  public String __card_last4;
  public String __avs_result_code;
  public String __cvv_result_code;
  public String __verification_status;
  /**
   * Filled by the builder only through setBankId.
   */
  public String __routing_number;
  public String __decline_reason_code;
  public String __paypal_payer_id;
  public String __paypal_payer_email;
  public String __paypal_payer_status;
  public String __paypal_address_status;
  public String __paypal_protection_eligibility;
  public String __paypal_payment_status;
  public String __stripe_cvc_check;
  public String __stripe_address_line1_check;
  public String __stripe_address_line2_check;
  public String __stripe_address_zip_check;
  public String __stripe_funding;
  public String __stripe_brand;
  public String __bank_name;
  /**
   * Kept as text exactly as passed to setExpire.
   */
  public String __expire;

  public static Builder newBuilder() {
    return new Builder();
  }

  public String get__payment_type() {
    return __payment_type;
  }

  public String get__payment_gateway() {
    return __payment_gateway;
  }

  public String get__card_bin() {
    return __card_bin;
  }

  public String get__card_last4() {
    return __card_last4;
  }

  public String get__avs_result_code() {
    return __avs_result_code;
  }

  public String get__cvv_result_code() {
    return __cvv_result_code;
  }

  public String get__verification_status() {
    return __verification_status;
  }

  public String get__routing_number() {
    return __routing_number;
  }

  public String get__decline_reason_code() {
    return __decline_reason_code;
  }

  public String get__paypal_payer_id() {
    return __paypal_payer_id;
  }

  public String get__paypal_payer_email() {
    return __paypal_payer_email;
  }

  public String get__paypal_payer_status() {
    return __paypal_payer_status;
  }

  public String get__paypal_address_status() {
    return __paypal_address_status;
  }

  public String get__paypal_protection_eligibility() {
    return __paypal_protection_eligibility;
  }

  public String get__paypal_payment_status() {
    return __paypal_payment_status;
  }

  public String get__stripe_cvc_check() {
    return __stripe_cvc_check;
  }

  public String get__stripe_address_line1_check() {
    return __stripe_address_line1_check;
  }

  public String get__stripe_address_line2_check() {
    return __stripe_address_line2_check;
  }

  public String get__stripe_address_zip_check() {
    return __stripe_address_zip_check;
  }

  public String get__stripe_funding() {
    return __stripe_funding;
  }

  public String get__stripe_brand() {
    return __stripe_brand;
  }

  /**
   * A new JsonObjectWriter is made on each call, so the text follows the current field values.
   */
  @Override
  public String toString() {
    return new JsonObjectWriter(this).toString();
  }

  /**
   * The builder has setters for ten values: payment type, gateway, card BIN, last four,
   * verification status, decline reason, PayPal payer id, routing number, bank name and expiry
   * (some under a second name too). The other builder fields keep their default null.
   */
  public static class Builder {
    /**
     * Each slot starts null and stays null until its setter runs; build copies nulls through
     * unchanged.
     */
    private String paymentType;
    private String paymentGateway;
    private String cardBin;
    private String cardLast4;
    private String avsResultCode;
    private String cvvResultCode;
    private String verificationStatus;
    private String routingNumber;
    private String declineReasonCode;
    private String paypalPayerId;
    private String paypalPayerEmail;
    private String paypalPayerStatus;
    private String paypalAddressStatus;
    private String paypalProtectionEligibility;
    private String paypalPaymentStatus;
    private String stripeCvcCheck;
    private String stripeAddressLine1Check;
    private String stripeAddressLine2Check;
    private String stripeAddressZipCheck;
    private String stripeFunding;
    private String stripeBrand;
    private String bankName;
    private String expire;

    /**
     * Every setter returns this, so calls chain, as in newBuilder().setType(t).setBin(b).build().
     */
    public Builder setPaymentType(String paymentType) {
      this.paymentType = paymentType;
      return this;
    }

    public Builder setPaymentGateway(String paymentGateway) {
      this.paymentGateway = paymentGateway;
      return this;
    }

    public Builder setCardBin(String cardBin) {
      this.cardBin = cardBin;
      return this;
    }

    public Builder setCardLast4(String cardLast4) {
      this.cardLast4 = cardLast4;
      return this;
    }

    /**
     * Stored as given; null clears an earlier value.
     */
    public Builder setVerificationStatus(String verificationStatus) {
      this.verificationStatus = verificationStatus;
      return this;
    }

    public Builder setDeclineReasonCode(String declineReasonCode) {
      this.declineReasonCode = declineReasonCode;
      return this;
    }

    public Builder setPaypalPayerId(String paypalPayerId) {
      this.paypalPayerId = paypalPayerId;
      return this;
    }

    /**
     * Writes the same slot as setPaymentType, so whichever of the two is called last decides the
     * payment type.
     */
    public Builder setType(String type) {
      return setPaymentType(type);
    }

    /** The payment agreement, kept as the gateway. */
    public Builder setAgreement(String agreement) {
      // Shares the gateway slot with setPaymentGateway; the later call wins.
      return setPaymentGateway(agreement);
    }

    /**
     * Same slot as setCardBin; the later of the two calls wins.
     */
    public Builder setBin(String bin) {
      return setCardBin(bin);
    }

    /**
     * Same slot as setCardLast4, so mixing both names means the last call decides.
     */
    public Builder setCardLast4d(String cardLast4d) {
      return setCardLast4(cardLast4d);
    }

    /** The bank's Swift code, kept as the routing number. */
    public Builder setBankId(String bankId) {
      // No separate routing-number setter exists, so this is the only builder path to
      // __routing_number.
      this.routingNumber = bankId;
      return this;
    }

    /**
     * Copied into __bank_name by build.
     */
    public Builder setBankName(String bankName) {
      this.bankName = bankName;
      return this;
    }

    /** The expiry date, MM/YYYY. */
    public Builder setExpire(String expire) {
      this.expire = expire;
      return this;
    }

    /**
     * All twenty-three values are copied, so fields without a setter come out null from build().
     * They can be filled afterwards through the public fields. Each call returns a new
     * PaymentMethod, so one builder can produce several.
     */
    public PaymentMethod build() {
      // Fresh object per call, so later setter calls do not change PaymentMethod objects already
      // built.
      PaymentMethod method = new PaymentMethod();
      method.__payment_type = this.paymentType;
      method.__payment_gateway = this.paymentGateway;
      method.__card_bin = this.cardBin;
      method.__card_last4 = this.cardLast4;
      method.__avs_result_code = this.avsResultCode;
      method.__cvv_result_code = this.cvvResultCode;
      method.__verification_status = this.verificationStatus;
      method.__routing_number = this.routingNumber;
      method.__decline_reason_code = this.declineReasonCode;
      method.__paypal_payer_id = this.paypalPayerId;
      method.__paypal_payer_email = this.paypalPayerEmail;
      method.__paypal_payer_status = this.paypalPayerStatus;
      method.__paypal_address_status = this.paypalAddressStatus;
      method.__paypal_protection_eligibility = this.paypalProtectionEligibility;
      method.__paypal_payment_status = this.paypalPaymentStatus;
      method.__stripe_cvc_check = this.stripeCvcCheck;
      method.__stripe_address_line1_check = this.stripeAddressLine1Check;
      method.__stripe_address_line2_check = this.stripeAddressLine2Check;
      method.__stripe_address_zip_check = this.stripeAddressZipCheck;
      method.__stripe_funding = this.stripeFunding;
      method.__stripe_brand = this.stripeBrand;
      method.__bank_name = this.bankName;
      method.__expire = this.expire;
      return method;
    }
  }
}
