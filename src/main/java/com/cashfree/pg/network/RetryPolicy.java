package com.cashfree.pg.network;

/** How many times a request is tried when the connection itself fails. */
public class RetryPolicy {
  private final int attempts;

  public RetryPolicy(int attempts) {
    // Not checked: zero or less still gives one attempt.
    this.attempts = attempts;
  }

  public int getAttempts() {
    return attempts;
  }
}
