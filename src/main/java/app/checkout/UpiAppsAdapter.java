/*
 * Shows each UPI app of the list as one row of the sheet. Each bind decodes the app's Base64 icon,
 * sets its display name, checks the radio only when the app's id equals selectedAppId, and
 * attaches a new click listener that gets this adapter, the row's radio and its position.
 */
package app.checkout;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;

import com.cashfree.pg.core.api.utils.CFUPIApp;

import java.util.ArrayList;

/** Rows of the UPI apps sheet: icon, name and a radio checked for the chosen app (selectedAppId). */
public final class UpiAppsAdapter extends RecyclerView.Adapter<UpiAppsAdapter.Row> {
  /**
   * Held by reference, so the row count and the binds follow whatever the list holds when they
   * run.
   */
  public final ArrayList<CFUPIApp> apps;
  public final CallbackDispatcher callback;
  /**
   * Null until assigned. While it is null no radio is checked, because equals(null) is false for
   * any app id.
   */
  public String selectedAppId;

  public UpiAppsAdapter(ArrayList<CFUPIApp> apps, CallbackDispatcher callback) {
    this.apps = apps;
    this.callback = callback;
  }

  static final class Row extends RecyclerView.ViewHolder {
    Row(View view) {
      super(view);
    }
  }

  @Override
  public int getItemCount() {
    return apps.size();
  }

  @Override
  public Row onCreateViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated against the parent so it gets that parent's layout params, but it is not
    // attached, because the RecyclerView attaches rows itself.
    return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.cf_upi_app_row, parent, false));
  }

  @Override
  public void onBindViewHolder(Row row, int position) {
    CFUPIApp app = apps.get(position);
    // NO_WRAP expects the icon as one unbroken Base64 line. If the decoded bytes are not an image,
    // decodeByteArray returns null and the icon view is left empty.
    byte[] icon = Base64.decode(app.getBase64Icon(), Base64.NO_WRAP);
    ((ImageView) row.itemView.findViewById(R.id.upi_app_row_icon))
        .setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
    ((TextView) row.itemView.findViewById(R.id.upi_app_row_name)).setText(app.getDisplayName());
    AppCompatRadioButton radio = row.itemView.findViewById(R.id.upi_app_row_radio);
    // Set on every bind, checked or not, because a recycled row still carries the checked state of
    // the app it showed before.
    radio.setChecked(app.getAppId().equals(selectedAppId));
    // The position is fixed at bind time and the listener is replaced on every bind, so a rebind
    // after the list changes brings it up to date.
    row.itemView.setOnClickListener(new SelectionClickListener(this, radio, position, 1));
  }
}
