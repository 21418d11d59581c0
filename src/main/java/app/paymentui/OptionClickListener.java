/*
 * Handles clicks in the wallet payment section, with the branch picked by the action code that the
 * owning WalletPaymentView passes in: 0 for the pay button, 1 for the section header and any other
 * value for a wallet option card. An option click stores the chosen PaymentOption as the pay
 * button's tag. A later pay click reads the option back from that tag and sends it, with the typed
 * phone number, to the activity's presenter. The listener holds no state of its own beyond its two
 * final fields and works on the owner's public fields.
 */
package app.paymentui;

import android.graphics.Color;
import android.text.Editable;
import android.view.View;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import expand.ExpandIconController;
import imageurl.ImageUrlBuilder;

public final class OptionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. WalletPaymentView builds one listener each for codes 0, 1 and
     * 2.
     */
    public final int action;
    public final WalletPaymentView owner;

    public OptionClickListener(WalletPaymentView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        WalletPaymentView owner = this.owner;
        switch (this.action) {
            case 0:
                TextInputLayout phoneInputLayout = owner.phoneLayout;
                // For the pay button, the tag is the PaymentOption copied there by the option
                // branch below. Pay starts disabled and is disabled again by clearSelection(null),
                // so a click here follows a card selection.
                PaymentOption option = (PaymentOption) view.getTag();
                Editable text = owner.phoneInput.getText();
                // A null Editable shows the error on the layout instead. The 10-character length
                // check is made in the option branch, where pay is enabled, not here.
                if (text != null) {
                    String phone = text.toString();
                    String iconUrl = ImageUrlBuilder.build(option.getNick());
                    PaymentInitiationData data = new PaymentInitiationData(PaymentMode.WALLET);
                    data.setName(option.getDisplay());
                    data.setImageURL(iconUrl);
                    data.setPhoneNo(phone);
                    data.setCode(option.getCode());
                    data.setId(option.getNick());
                    // saveMethod starts true and follows the save checkbox of this view.
                    data.setSaveMethod(owner.saveMethod);
                    owner.activity.presenter.initiatePayment(data);
                    return;
                }
                phoneInputLayout.setError("Please Enter a valid phone no.");
                phoneInputLayout.setErrorEnabled(true);
                return;
            case 1:
                ExpandIconController iconController = owner.iconController;
                View layout = owner.optionsLayout;
                // Clearing with null resets every card highlight and disables pay, so both
                // expanding and collapsing start with no selection.
                owner.clearSelection(null);
                if (owner.expanded) {
                    layout.setVisibility(View.GONE);
                    owner.expanded = false;
                    iconController.collapse();
                    owner.activity.onSectionCollapsed();
                    return;
                }
                layout.setVisibility(View.VISIBLE);
                owner.expanded = true;
                iconController.expand();
                owner.activity.onSectionExpanded(PaymentMode.WALLET);
                return;
            default:
                // Logs the selection with the payment mode name and the option's display name
                // before changing any view state.
                UserEvents event = UserEvents.cfevent_payment_method_select;
                Map<String, String> params = new HashMap<>();
                params.put("payment_mode", PaymentMode.WALLET.name());
                params.put("payment_method", ((PaymentOption) view.getTag()).getDisplay());
                AnalyticsUtil.addEvent(event, params);
                // Other cards are reset before this one is stroked in the theme's navigation bar
                // color, so the clicked card ends up highlighted.
                owner.clearSelection((PaymentOption) view.getTag());
                MaterialCardView cardView = (MaterialCardView) view;
                int color = Color.parseColor(owner.theme.getNavigationBarBackgroundColor());
                cardView.setStrokeColor(color);
                owner.payButton.setTag(view.getTag());
                TextInputEditText phoneEditText = owner.phoneInput;
                Editable editable = phoneEditText.getText();
                if (editable != null) {
                    // Pay is enabled only when the phone text is exactly 10 characters. A 10-digit
                    // number enables it, while 9 or 11 characters, or a null Editable, leave it
                    // disabled.
                    boolean invalid = editable.toString().length() != 10;
                    owner.payButton.setEnabled(!invalid);
                    return;
                }
                owner.payButton.setEnabled(false);
                return;
        }
    }

}
