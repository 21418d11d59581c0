/*
 * Handles taps on a selectable row in two lists, chosen by type: 0 for saved payment options, any
 * other value for UPI apps. Each case checks the tapped radio button, records the choice, tags the
 * owning sheet's pay button and enables it. The adapter, target and position are fixed at
 * construction, so each listener must be built for the row its view currently shows.
 */
package app.checkout;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.paymentui.PaymentTag;
import app.callback.CallbackDispatcher;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.ui.hidden.checkout.SavedOption;

public final class SelectionClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter<?> adapter;
    /**
     * A PaymentOptionViewHolder for type 0, and the tapped AppCompatRadioButton for any other
     * type.
     */
    public final Object target;
    public final int position;

    public SelectionClickListener(RecyclerView.Adapter<?> adapter, Object target, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                {
                    PaymentOptionAdapter optionAdapter = (PaymentOptionAdapter) this.adapter;
                    PaymentOptionViewHolder holder = (PaymentOptionViewHolder) this.target;
                    holder.radioButton.setChecked(true);
                    // only the clicked option stays checked
                    for (PaymentOptionViewHolder other : optionAdapter.selectedViews) {
                        if (other != holder) {
                            other.radioButton.setChecked(false);
                        }
                    }
                    CallbackDispatcher callback = optionAdapter.callback;
                    SavedOption item = optionAdapter.items.get(this.position);
                    // Uses the same fields as the adapter's row 0 preselection, so a tap and the
                    // preselection leave an identical tag.
                    PaymentInitiationData data = new PaymentInitiationData(item.mode);
                    data.setName(item.name);
                    data.setCode(item.code);
                    data.setPhoneNo(item.phone);
                    data.setId(item.id);
                    PaymentOptionsBottomSheet sheet = (PaymentOptionsBottomSheet) callback.target;
                    sheet.payButton.setTag(data);
                    sheet.payButton.setEnabled(true);
                    return;
                }
            default:
                {
                    UpiAppsAdapter appAdapter = (UpiAppsAdapter) this.adapter;
                    ((AppCompatRadioButton) this.target).setChecked(true);
                    int index = this.position;
                    // The id is stored before the notify call so that rows bound again already see
                    // the new selection.
                    appAdapter.selectedAppId = appAdapter.apps.get(index).getAppId();
                    // tell the adapter's observers that the data changed
                    appAdapter.notifyDataSetChanged();
                    CFUPIApp app = appAdapter.apps.get(index);
                    CallbackDispatcher appCallback = appAdapter.callback;
                    String appId = app.getAppId();
                    String base64Icon = app.getBase64Icon();
                    String displayName = app.getDisplayName();
                    UpiAppsBottomSheet sheet = (UpiAppsBottomSheet) appCallback.target;
                    // UPI app choices carry a PaymentTag of mode UPI_INTENT with the app's id,
                    // icon and display name instead of PaymentInitiationData.
                    sheet.payButton.setTag(new PaymentTag(PaymentMode.UPI_INTENT, appId, base64Icon, displayName));
                    sheet.payButton.setEnabled(true);
                    return;
                }
        }
    }
}
