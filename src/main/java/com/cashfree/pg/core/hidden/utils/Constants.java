package com.cashfree.pg.core.hidden.utils;

/** Values shared between the SDK's screens. */
public final class Constants {
  private Constants() {
  }

  /** What CFSubsCoreModalActivity shows, passed as the name in its "mode" extra. */
  public enum ModalMode {
    /**
     * The extra holds name(), so renaming a constant changes what is passed.
     */
    UNKNOWN,
    PAYMENT_VERIFICATION
  }
}
