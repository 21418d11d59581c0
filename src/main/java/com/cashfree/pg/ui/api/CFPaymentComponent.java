package com.cashfree.pg.ui.api;

import java.util.LinkedHashSet;

/** The payment modes the merchant allows on the checkout screen, in the order they were added. */
public final class CFPaymentComponent {
  private final LinkedHashSet<CFPaymentModes> enabledModes;

  private CFPaymentComponent(LinkedHashSet<CFPaymentModes> enabledModes) {
    this.enabledModes = enabledModes;
  }

  public LinkedHashSet<CFPaymentModes> getEnabledModes() {
    return enabledModes;
  }

  public enum CFPaymentModes {
    CARD,
    UPI,
    NB,
    WALLET,
    EMI,
    PAY_LATER,
    PAYPAL
  }

  public static final class CFPaymentComponentBuilder {
    private final LinkedHashSet<CFPaymentModes> enabledModes = new LinkedHashSet<>();

    public CFPaymentComponentBuilder add(CFPaymentModes mode) {
      enabledModes.add(mode);
      return this;
    }

    /** With no mode added, every mode is allowed. */
    public CFPaymentComponent build() {
      // A copy, so modes added to the builder after build() don't change the component already
      // built.
      LinkedHashSet<CFPaymentModes> modes = new LinkedHashSet<>(enabledModes);
      // No mode added means every mode, in declaration order: CARD, UPI, NB, WALLET, EMI,
      // PAY_LATER, PAYPAL.
      if (modes.isEmpty()) {
        for (CFPaymentModes mode : CFPaymentModes.values()) {
          modes.add(mode);
        }
      }
      return new CFPaymentComponent(modes);
    }
  }
}
