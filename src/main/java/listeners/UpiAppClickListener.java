/*
 * Handles a tap on one tile of the UPI apps grid. The "More" tile shows a bottom sheet on the
 * checkout activity listing every app but itself; any other tile resets the grid's selection,
 * outlines the tapped card in the theme's navigation bar colour and starts a UPI intent payment
 * through the activity's presenter with the app's id, name, base64 icon and the grid's save-method
 * choice.
 */
package listeners;

import android.graphics.Color;
import android.view.View;

import app.checkout.UpiAppsBottomSheet;
import app.paymentui.UpiPaymentView;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

/**
 * A tile of the UPI apps grid (kind 1): "More" opens the sheet of every installed UPI app; any other tile is
 * highlighted and pays through its app.
 */
public final class UpiAppClickListener implements View.OnClickListener {
  private final UpiPaymentView appsView;
  private final CFUPIApp app;
  private final ArrayList<CFUPIApp> allApps;
  private final int kind;

  public UpiAppClickListener(UpiPaymentView appsView, CFUPIApp app, ArrayList<CFUPIApp> allApps, int kind) {
    this.appsView = appsView;
    this.app = app;
    this.allApps = allApps;
    this.kind = kind;
  }

  @Override
  public void onClick(View view) {
    CashfreeNativeCheckoutActivity activity = appsView.activity;
    if ("More".equals(app.getAppId())) {
      // The copy leaves allApps as it was, and removing app drops the "More" tile, so the sheet
      // lists only real apps.
      ArrayList<CFUPIApp> apps = new ArrayList<>(allApps);
      apps.remove(app);
      activity.show(new UpiAppsBottomSheet(activity, apps, appsView.orderDetails, activity.theme, appsView.saveMethod));
      return;
    }
    // The stroke is set after this reset, so the new outline comes last; the view is cast to
    // MaterialCardView, so the listener must sit on a card tile.
    appsView.resetSelection(app.getAppId());
    ((MaterialCardView) view).setStrokeColor(Color.parseColor(activity.theme.getNavigationBarBackgroundColor()));
    PaymentInitiationData data = new PaymentInitiationData(PaymentMode.UPI_INTENT);
    data.setId(app.getAppId());
    data.setName(app.getDisplayName());
    data.setImageRawData(app.getBase64Icon());
    data.setSaveMethod(appsView.saveMethod);
    activity.presenter.initiateUpiPayment(data);
  }
}
