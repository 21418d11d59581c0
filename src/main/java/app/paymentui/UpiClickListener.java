package app.paymentui;

import android.view.View;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import expand.ExpandIconController;
import strings.StringUtils;
import transitions.DefaultTransition;
import transitions.TransitionUtil;

/**
 * Click handler for the UPI section; kind 0 pays, any other kind toggles the collect area.
 */
public final class UpiClickListener implements View.OnClickListener {
    public final int kind;
    public final UpiPage target;

    public UpiClickListener(UpiPage target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // 0: pay, otherwise: show or hide the collect section
        switch (kind) {
            case 0: {
                UpiPage page = target;
                PaymentTag tag = (PaymentTag) v.getTag();
                PaymentMode paymentMode = tag.paymentMode;
                String vpa = tag.vpa;
                // Only collect payments need a typed VPA; other modes skip the check.
                if (paymentMode == PaymentMode.UPI_COLLECT && (StringUtils.isEmpty(vpa) || !ValidationUtil.isUpiVpaValid(vpa))) {
                    TextInputLayout layout = page.vpaLayout;
                    layout.setError("Please enter a valid upi id.");
                    layout.setErrorEnabled(true);
                } else {
                    PaymentInitiationData data = new PaymentInitiationData(tag.paymentMode);
                    data.setId(vpa);
                    data.setImageRawData(tag.imageRawData);
                    data.setName(tag.name);
                    // The save flag follows the UPI page checkbox.
                    data.setSaveMethod(page.enabled);
                    page.checkoutActivity.b.h0(data);
                }
                return;
            }
            default: {
                ExpandIconController iconController = target.iconController;
                View layout1 = target.expandLayout;
                // Zero is View.VISIBLE, so a visible area is hidden and a hidden one is shown.
                if (layout1.getVisibility() == 0) {
                    layout1.setVisibility(View.GONE);
                    iconController.collapse();
                } else {
                    // The transition starts before the visibility change so the reveal is
                    // animated; hiding is not.
                    TransitionUtil.beginDelayed(target.upiCard, new DefaultTransition());
                    layout1.setVisibility(View.VISIBLE);
                    iconController.expand();
                }
                return;
            }
        }
    }
}
