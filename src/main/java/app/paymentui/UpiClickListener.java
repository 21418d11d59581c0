/*
 * Handles taps in the UPI section of a UpiPaymentView. Kind 0 pays using the PaymentTag stored on
 * the tapped button, first checking the UPI id when the mode is collect. Any other kind shows or
 * hides the area where a UPI id is entered and turns the arrow to match.
 */
package app.paymentui;

import android.view.View;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import expand.ExpandIconController;
import strings.StringUtils;

public final class UpiClickListener implements View.OnClickListener {
    public final int kind;
    public final UpiPaymentView target;

    public UpiClickListener(UpiPaymentView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // 0: pay, otherwise: show or hide the collect section
        switch (kind) {
            case 0: {
                UpiPaymentView page = target;
                // The pay button's PaymentTag holds the mode, the UPI id and the name and icon
                // data; everything sent to the presenter comes from it.
                PaymentTag tag = (PaymentTag) v.getTag();
                PaymentMode paymentMode = tag.paymentMode;
                String vpa = tag.vpa;
                // Only the collect mode needs a valid UPI id. For an empty or invalid one, such as
                // "abc", the field shows an error and nothing is sent. Other modes skip this
                // check.
                if (paymentMode == PaymentMode.UPI_COLLECT && (StringUtils.isEmpty(vpa) || !ValidationUtil.isUpiVpaValid(vpa))) {
                    TextInputLayout layout = page.textInputLayout;
                    layout.setError("Please enter a valid upi id.");
                    layout.setErrorEnabled(true);
                } else {
                    PaymentInitiationData data = new PaymentInitiationData(tag.paymentMode);
                    data.setId(vpa);
                    data.setImageRawData(tag.imageRawData);
                    data.setName(tag.name);
                    // saveMethod is read from the page at tap time, so it reflects the checkbox
                    // state at that moment.
                    data.setSaveMethod(page.saveMethod);
                    page.activity.presenter.initiateUpiPayment(data);
                }
                return;
            }
            default: {
                ExpandIconController iconController = target.iconController;
                View collectArea = target.expandLayout;
                // A visible area is hidden and a hidden one is shown.
                if (collectArea.getVisibility() == View.VISIBLE) {
                    collectArea.setVisibility(View.GONE);
                    iconController.collapse();
                } else {
                    // The transition is started before the area becomes visible, so the card
                    // animates the opening. Hiding happens with no animation.
                    TransitionManager.beginDelayedTransition(target.upiCard, new AutoTransition());
                    collectArea.setVisibility(View.VISIBLE);
                    iconController.expand();
                }
                return;
            }
        }
    }
}
