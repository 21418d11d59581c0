package com.cashfree.pg.core.api.state;

/** State of a payment as the gateway reports it; only PENDING is not final. */
public enum TxnState {
  /**
   * CFPersistence keeps the last one; null there means none known.
   */
  SUCCESS,
  PENDING,
  FAILED,
  CANCELLED
}
