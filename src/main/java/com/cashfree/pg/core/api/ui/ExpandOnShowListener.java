package com.cashfree.pg.core.api.ui;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** On show, kind 1 opens a bottom sheet fully (its whole list visible). */
public final class ExpandOnShowListener implements DialogInterface.OnShowListener {
  private final int kind;

  public ExpandOnShowListener(int kind) {
    this.kind = kind;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    // Any other kind does nothing. With kind 1 the dialog must be a BottomSheetDialog, or the cast
    // throws.
    if (kind == 1) {
      ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }
}
