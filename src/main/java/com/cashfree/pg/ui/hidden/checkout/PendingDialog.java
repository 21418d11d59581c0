package com.cashfree.pg.ui.hidden.checkout;

import android.app.Dialog;

/** A checkout dialog to close later: DispatchRunnable case 13 dismisses shown.dialog. */
public final class PendingDialog {
  public final Shown shown;

  /**
   * The dialog is held through Shown so the dismissing code reads it as shown.dialog.
   */
  public PendingDialog(Dialog dialog) {
    shown = new Shown(dialog);
  }

  /** The dialog that is showing. */
  public static final class Shown {
    public final Dialog dialog;

    Shown(Dialog dialog) {
      this.dialog = dialog;
    }
  }
}
