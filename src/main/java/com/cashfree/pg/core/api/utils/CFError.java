/*
 * Lists every argument error with its message for the developer. Callers throw the result of
 * getException at the point where a builder finds a value missing.
 */
package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

/** The argument errors the SDK reports; each gives the exception that carries its description. */
public enum CFError {
  UPI_MODE_MISSING("The UPI mode is missing. Please set it with setMode()."),
  UPI_ID_MISSING("The UPI ID is missing. Please set it with setUPIID()."),
  INVALID_PAYMENT_OBJECT("The payment object is not valid for this call."),
  PAYMENT_SESSION_ID_MISSING("The session id is missing. Please set it on the session builder."),
  /**
   * Used for both kinds of session, since a subscription session's id is held where an order id
   * would be.
   */
  ORDER_ID_MISSING("The order or subscription id is missing. Please set it on the session builder."),
  ENVIRONMENT_MISSING("The environment is missing. Please set it on the session builder."),
  SUBSCRIPTION_SESSION_MISSING("The subscription session is missing. Please set it with setSubscriptionSession()."),
  CARD_MISSING("The card is missing. Please set it with setSubsCard()."),
  BANK_CODE_MISSING("The bank code is missing. Please set it with setBankCode().");

  private final String description;

  CFError(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Creates a new exception on each call, so each throw gets its own stack trace and no instance
   * is shared.
   */
  public CFInvalidArgumentException getException() {
    return new CFInvalidArgumentException(description);
  }
}
