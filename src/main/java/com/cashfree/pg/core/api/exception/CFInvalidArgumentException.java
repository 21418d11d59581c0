package com.cashfree.pg.core.api.exception;

/** An argument given to the SDK is missing or invalid. */
public class CFInvalidArgumentException extends CFException {
  /**
   * A subclass of CFException, so catching CFException also catches this.
   */
  public CFInvalidArgumentException(String message) {
    super(message);
  }
}
