/*
 * Bottom sheet that lists the given UPI apps as plain text rows in one vertical layout. Every row
 * gets an OptionActionListener of kind 1 built on the same UpiAppContext, which pairs this sheet
 * with the payment dispatcher.
 */
package upisheet;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.paymentui.OptionActionListener;

import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import dispatch.PaymentDispatcher;

import java.util.List;

import upiapps.UpiAppItem;

/** The installed UPI apps, one row each; tapping one pays with it at once (OptionActionListener's second kind). */
public final class UpiAppSheet extends BottomSheetDialog {
  public final UpiAppContext paymentContext;
  private final List<CFUPIApp> apps;

  public UpiAppSheet(Context context, List<CFUPIApp> apps, PaymentDispatcher dispatcher) {
    super(context);
    this.apps = apps;
    // Made once here, so every row built in onCreate shares this one context.
    this.paymentContext = new UpiAppContext(this, dispatcher);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    LinearLayout rows = new LinearLayout(getContext());
    rows.setOrientation(LinearLayout.VERTICAL);
    // Rows are built when the dialog is created, not at construction, in the order of apps.
    for (CFUPIApp app : apps) {
      TextView row = new TextView(getContext());
      row.setText(app.getDisplayName());
      // These padding values are in pixels, not dp.
      row.setPadding(48, 36, 48, 36);
      row.setTag(app.getAppId());
      row.setOnClickListener(new OptionActionListener(1, new UpiAppItem(paymentContext), app));
      rows.addView(row);
    }
    setContentView(rows);
  }
}
