package com.cashfree.pg.ui.hidden.checkout;

import android.app.Dialog;

/** A checkout dialog to close later: DispatchRunnable case 13 dismisses b.D. */
public final class f_2 {
  public final Shown b;

  public f_2(Dialog dialog) {
    b = new Shown(dialog);
  }

  /** The dialog that is showing. */
  public static final class Shown {
    public final Dialog D;

    Shown(Dialog dialog) {
      D = dialog;
    }
  }
}
