/*
 * A mutable holder of the customer's chosen payment method. The mode is fixed at construction, and
 * every other field is set afterwards through its setter, staying null, 0 or false until then.
 * CFPersistence keeps one such object for the current payment.
 */
package com.cashfree.pg.core.api.ui;

import com.cashfree.pg.core.api.state.PaymentMode;

/** What the customer chose to pay with, handed from a payment section to the code that starts the payment. */
public class PaymentInitiationData {
  /**
   * The only final field. The rest can still change after the object is handed on, and every
   * holder of the same object sees those later setter calls.
   */
  private final PaymentMode paymentMode;
  private String name;
  private String id;
  /**
   * Stays 0 when never set, so 0 can't be told apart from an unset code.
   */
  private int code;
  private String phoneNo;
  private String imageURL;
  private String imageRawData;
  private boolean saveMethod;

  public PaymentInitiationData(PaymentMode paymentMode) {
    this.paymentMode = paymentMode;
  }

  public PaymentMode getPaymentMode() {
    return paymentMode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getPhoneNo() {
    return phoneNo;
  }

  public void setPhoneNo(String phoneNo) {
    this.phoneNo = phoneNo;
  }

  public String getImageURL() {
    return imageURL;
  }

  public void setImageURL(String imageURL) {
    this.imageURL = imageURL;
  }

  public String getImageRawData() {
    return imageRawData;
  }

  public void setImageRawData(String imageRawData) {
    this.imageRawData = imageRawData;
  }

  public boolean isSaveMethod() {
    return saveMethod;
  }

  public void setSaveMethod(boolean saveMethod) {
    this.saveMethod = saveMethod;
  }
}
