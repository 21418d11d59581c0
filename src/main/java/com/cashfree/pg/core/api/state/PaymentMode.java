package com.cashfree.pg.core.api.state;

/** The ways a customer can pay. */
public enum PaymentMode {
  /**
   * Each PaymentInitiationData is built with one of these and keeps it.
   */
  CARD,
  QR_CODE,
  NET_BANKING,
  EMI,
  UPI_COLLECT,
  UPI_INTENT,
  WALLET,
  PAY_LATER
}
