package checkoutui;

import android.view.View;

import app.paymentui.PaymentOptionHeader;
import pages.BasePaymentPage;

/** Click on a section's row: kind 3 is the saved-options row, which opens the saved options; others open the section. */
public final class SectionClickListener implements View.OnClickListener {
  public final BasePaymentPage page;
  public final int kind;

  public SectionClickListener(BasePaymentPage page, int kind) {
    this.page = page;
    this.kind = kind;
  }

  @Override
  public void onClick(View view) {
    // Kind 3 requires the page to be a PaymentOptionHeader, or the cast throws ClassCastException.
    if (kind == 3) {
      ((PaymentOptionHeader) page).activity.showSavedOptions();
    } else {
      page.expandSection();
    }
  }
}
