package com.cashfree.pg.core.api.ui.dialog;

/** Holds the listener of a checkout payment verification (the QR dialog reports through it). */
public final class PVBottomSheetDialog {
  /**
   * Never instantiated; only the nested listener is used.
   */
  private PVBottomSheetDialog() {
  }

  /**
   * Separate from PVSubscriptionBottomSheetDialog's listener, though the method names are the
   * same.
   */
  public interface PaymentVerificationListener {
    /** A final state was reached; CFPersistence's status tells which. */
    void onPVVerified(String orderId);

    /** No final state in time. */
    void onPVFailed();

    /** The customer closed the verification to pay another way. */
    void onPVCancelled();
  }
}
