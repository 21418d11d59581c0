/*
 * An immutable value holding the four fields of an error reply, as read from JSON by
 * CFUtil.getResponseFromError.
 */
package com.cashfree.pg.core.api.utils;

/** Why a payment did not go through, as the merchant receives it. */
public class CFErrorResponse {
  private final String status;
  private final String message;
  private final String code;
  private final String type;

  public CFErrorResponse(String status, String message, String code, String type) {
    this.status = status;
    this.message = message;
    this.code = code;
    this.type = type;
  }

  public String getStatus() {
    return status;
  }

  public String getMessage() {
    return message;
  }

  public String getCode() {
    return code;
  }

  public String getType() {
    return type;
  }

  @Override
  public String toString() {
    // Joins the fields, for example as "FAILED payment_failed (api_error): Subscription Payment
    // failed". A null field prints as "null".
    return status + " " + code + " (" + type + "): " + message;
  }
}
