package app.checkout;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Focus on a checkout field: kind 0, the bank search, opens the bank sheet fully so the keyboard leaves the list. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
  public final Object owner;
  public final int kind;

  public FocusChangeListener(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (kind == 0 && hasFocus) {
      ((BankListDialog) owner).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }
}
