/*
 * Shows the UPI apps in a bottom sheet with a pay button that starts disabled. onCreate inflates
 * the layout, styles the button from the order and theme, and gives the list an UpiAppsAdapter.
 * Clicking pay reads a PaymentTag from the button's tag and builds UPI_INTENT initiation data from
 * it and saveMethod. It then closes the sheet and passes the data to the activity's presenter.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import app.paymentui.PaymentTag;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import styling.ButtonStyler;

/** Every installed UPI app, to pick one; pay (disabled until then) starts the UPI-intent payment with it. */
public final class UpiAppsBottomSheet extends BottomSheetDialog {
  /**
   * Only its presenter is used here, to start the payment after a pay click.
   */
  public final CashfreeNativeCheckoutActivity activity;
  public final ArrayList<CFUPIApp> apps;
  public final OrderDetails orderDetails;
  public final CFTheme theme;
  /**
   * Copied into every initiation data this sheet builds.
   */
  public final boolean saveMethod;
  /**
   * Null until onCreate has run.
   */
  public MaterialButton payButton;

  public UpiAppsBottomSheet(CashfreeNativeCheckoutActivity activity, ArrayList<CFUPIApp> apps,
                            OrderDetails orderDetails, CFTheme theme, boolean saveMethod) {
    super(activity, com.cashfree.pg.core.R.style.CFBottomSheetDialog);
    this.activity = activity;
    this.apps = apps;
    this.orderDetails = orderDetails;
    this.theme = theme;
    this.saveMethod = saveMethod;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Must come before the findViewById calls, because a dialog finds views only in content that
    // has been set.
    setContentView(R.layout.cf_upi_apps_sheet);
    payButton = findViewById(R.id.upi_apps_pay_btn);
    ButtonStyler.stylePayButton(payButton, orderDetails, theme);
    // Nothing in this class enables it again.
    payButton.setEnabled(false);
    ((RecyclerView) findViewById(R.id.upi_apps_recycler))
        .setAdapter(new UpiAppsAdapter(apps, new CallbackDispatcher(this, 25)));
    payButton.setOnClickListener(view -> {
      // The handler needs a PaymentTag on the button when it is clicked. The tag's vpa field
      // carries the UPI app's id, which becomes the data's id.
      PaymentTag tag = (PaymentTag) payButton.getTag();
      // CheckoutPresenter.initiateUpiPayment maps UPI_INTENT to CFUPI.Mode.INTENT and uses the
      // data's id as the UPI id.
      PaymentInitiationData data = new PaymentInitiationData(PaymentMode.UPI_INTENT);
      data.setId(tag.vpa);
      data.setName(tag.name);
      data.setImageRawData(tag.imageRawData);
      data.setSaveMethod(saveMethod);
      // The sheet closes before the payment starts, so it is no longer showing once the payment
      // flow begins.
      dismiss();
      // Calls initiateUpiPayment directly and skips initiatePayment's switch, because the mode
      // here is always UPI_INTENT.
      activity.presenter.initiateUpiPayment(data);
    });
  }
}
