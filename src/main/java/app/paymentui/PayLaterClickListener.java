/*
 * Handles taps in the pay-later section, with behaviour chosen by kind. Kind 0 is the pay button:
 * it logs an analytics event and starts a pay-later payment with the tagged option, the phone text
 * and the save flag. Kind 1 is the header: it clears any selection and opens or closes the
 * options. Any other kind is an option card: it highlights the card, copies the card's option onto
 * the pay button and enables paying when the phone field holds exactly 10 characters. All three
 * kinds read and change public state on the PayLaterPage they share.
 */
package app.paymentui;

import android.graphics.Color;
import android.view.View;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import expand.ExpandIconController;
import imageurl.ImageUrlBuilder;

import java.util.HashMap;
import java.util.Map;

public final class PayLaterClickListener implements View.OnClickListener {
    public final int kind;
    public final PayLaterPage target;

    public PayLaterClickListener(PayLaterPage target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // 0: pay, 1: header toggle, otherwise: an option card was picked
        switch (kind) {
            case 0: {
                TextInputLayout layout = target.phoneLayout;
                // The button's tag is the PaymentOption copied from the last card clicked. The
                // button stays disabled until a card sets that tag.
                PaymentOption option = (PaymentOption) v.getTag();
                Map<String, String> map = new HashMap<>();
                map.put("payment_mode", PaymentMode.PAY_LATER.name());
                map.put("payment_method", option.getDisplay());
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_method_select, map);
                // The error branch below runs only when getText returns null. Any non-null text,
                // including an empty one, goes on to initiate.
                if (target.phoneInput.getText() != null) {
                    String phone = target.phoneInput.getText().toString();
                    String imageUrl = ImageUrlBuilder.build(option.getNick());
                    PaymentInitiationData data = new PaymentInitiationData(PaymentMode.PAY_LATER);
                    data.setId(option.getNick());
                    data.setName(option.getSanitizedName());
                    data.setPhoneNo(phone);
                    data.setCode(option.getCode());
                    data.setImageURL(imageUrl);
                    data.setSaveMethod(target.saveMethod);
                    // The presenter receives the phone exactly as it is in the field. The
                    // 10-character check is done where the pay button is enabled, not here.
                    target.activity.presenter.initiatePayLaterPayment(data);
                    return;
                }
                layout.setError("Please Enter a valid phone no.");
                layout.setErrorEnabled(true);
                return;
            }
            case 1: {
                ExpandIconController controller = target.expander;
                View layout = target.optionsContainer;
                // Passing null clears the highlight from every card and disables paying, so a
                // choice does not survive the section being toggled.
                target.select(null);
                if (target.expanded) {
                    layout.setVisibility(View.GONE);
                    target.expanded = false;
                    controller.collapse();
                    target.activity.onSectionCollapsed();
                } else {
                    layout.setVisibility(View.VISIBLE);
                    target.expanded = true;
                    controller.expand();
                    target.activity.onSectionExpanded(PaymentMode.PAY_LATER);
                }
                return;
            }
            default: {
                PayLaterPage page = target;
                PaymentOption option = (PaymentOption) v.getTag();
                // select clears every other card first. This card is then drawn in the theme
                // colour, in that order, so its own stroke is the one that stays.
                page.select(option);
                ((MaterialCardView) v).setStrokeColor(Color.parseColor(page.theme.getNavigationBarBackgroundColor()));
                // Any earlier phone error is cleared as soon as an option is chosen.
                page.phoneLayout.setErrorEnabled(false);
                // The pay button carries the same PaymentOption object as the card, which is what
                // case 0 reads.
                page.payButton.setTag(v.getTag());
                TextInputEditText editText = page.phoneInput;
                if (editText.getText() != null) {
                    // Paying is enabled only for exactly 10 characters: 10 enables the button,
                    // while 9 or 11 disables it.
                    page.payButton.setEnabled(editText.getText().toString().length() == 10);
                } else {
                    page.payButton.setEnabled(false);
                }
                return;
            }
        }
    }
}
