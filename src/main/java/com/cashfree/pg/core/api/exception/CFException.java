package com.cashfree.pg.core.api.exception;

/** A checked failure of an SDK call, with a message meant for the merchant. */
public class CFException extends Exception {
  /**
   * Checked, so every caller must catch or declare it.
   */
  public CFException(String message) {
    super(message);
  }
}
