package com.cashfree.pg.core.hidden.utils;

/** The payment modes a checkout can offer, as the SDK names them internally. */
public enum CFPaymentModes {
  CARD,
  UPI,
  NB,
  WALLET,
  EMI,
  PAY_LATER,
  PAYPAL
}
