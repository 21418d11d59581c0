package com.cashfree.pg.core.api.upi;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;

import strings.StringUtils;

/**
 * UPI details of an order payment: COLLECT sends a request to the UPI id, INTENT opens the UPI app whose package is
 * the id, QR shows a code any UPI app can scan (no id).
 */
public final class CFUPI {
  private final Mode mode;
  private final String upiID;

  private CFUPI(Mode mode, String upiID) {
    this.mode = mode;
    // For INTENT this is the UPI app's package; for QR it may be null.
    this.upiID = upiID;
  }

  public Mode getMode() {
    return mode;
  }

  public String getUpiID() {
    return upiID;
  }

  public enum Mode {
    COLLECT,
    INTENT,
    QR
  }

  public static final class CFUPIBuilder {
    private Mode mode;
    private String upiID;

    public CFUPIBuilder setMode(Mode mode) {
      this.mode = mode;
      return this;
    }

    public CFUPIBuilder setUPIID(String upiID) {
      this.upiID = upiID;
      return this;
    }

    public CFUPI build() throws CFInvalidArgumentException {
      if (mode == null) {
        throw CFError.UPI_MODE_MISSING.getException();
      }
      // The mode is checked first. QR needs no id, and an id given with QR is kept as it is.
      if (mode != Mode.QR && StringUtils.isEmpty(upiID)) {
        throw CFError.UPI_ID_MISSING.getException();
      }
      // The id's format is not checked.
      return new CFUPI(mode, upiID);
    }
  }
}
