package com.cashfree.pg.core.hidden.utils;

import com.cashfree.pg.core.api.state.TxnState;

import java.util.regex.Pattern;

/** Checks on payment states and customer input. */
public final class ValidationUtil {
  /**
   * The name is 2 to 256 letters, digits, '.', '-' or '_'. The handle is a letter and then 1 to 64
   * letters or digits with no dots, e.g. ab@upi.
   */
  private static final Pattern VPA = Pattern.compile("^[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z][a-zA-Z0-9]{1,64}$");

  private ValidationUtil() {
  }

  /** True for a final state; false for PENDING and null. */
  public static boolean isSubscriptionTransactionTerminal(TxnState state) {
    return state != null && state != TxnState.PENDING;
  }

  /** A UPI id: name@handle, e.g. customer@upi. */
  public static boolean isUpiVpaValid(String vpa) {
    return vpa != null && VPA.matcher(vpa).matches();
  }
}
