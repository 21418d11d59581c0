/*
 * Holds a UPI subscription payment choice, a mode and a UPI ID, as an immutable object. Only the
 * nested builder can create one, because the constructor is private. The builder collects both
 * values through chained setters, and build() checks them before constructing. getDescription
 * renders the two values as a text block between dashed rules.
 */
package com.cashfree.pg.core.api.subscription.upi;

import com.cashfree.pg.base.Describable;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

import strings.StringUtils;

public final class CFSubsUpi implements Describable {
  private final Mode mode;
  private final String upiID;

  @Override
  public String getDescription() {
    return "Subs UPI DETAILS\n" +
            "-----------\n" +
            "Mode: " + mode.name() + "\n" +
            "UPI ID: " + upiID + "\n" +
            "-----------";
  }

  public Mode getMode() {
    return mode;
  }

  public String getUpiID() {
    return upiID;
  }

  private CFSubsUpi(Mode mode, String upiID) {
    this.mode = mode;
    this.upiID = upiID;
  }

  public enum Mode {
    COLLECT,
    INTENT,
  }

  public static final class CFSubsUpiBuilder {
    private Mode mode;
    private String upiID;

    /**
     * Mode is checked first, so when both values are missing the caller gets UPI_MODE_MISSING. The
     * UPI ID is rejected whenever StringUtils.isEmpty reports it empty.
     */
    public CFSubsUpi build() throws CFInvalidArgumentException {
      if (mode == null) {
        throw CFError.UPI_MODE_MISSING.getException();
      }

      if (StringUtils.isEmpty(upiID)) {
        throw CFError.UPI_ID_MISSING.getException();
      }

      return new CFSubsUpi(mode, upiID);
    }

    public CFSubsUpiBuilder setMode(final Mode mode) {
      this.mode = mode;
      return this;
    }

    public CFSubsUpiBuilder setUPIID(final String upiID) {
      this.upiID = upiID;
      return this;
    }
  }
}
