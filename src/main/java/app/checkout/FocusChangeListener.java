package app.checkout;

import android.view.View;

import app.paymentui.UpiPaymentView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Focus on a checkout field: kind 0, the bank list's search field, opens the sheet fully so the keyboard leaves the
 * list in view; kind 1, the UPI id field, clears the highlighted UPI app.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
  private final Object owner;
  private final int kind;

  public FocusChangeListener(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Losing focus does nothing; only gaining it acts.
    if (!hasFocus) {
      return;
    }
    // Any non-zero kind is treated as the UPI id field, and the view's tag must be a String.
    if (kind == 0) {
      ((BankListDialog) owner).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    } else {
      ((UpiPaymentView) owner).resetSelection((String) view.getTag());
    }
  }
}
