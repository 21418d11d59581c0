/*
 * Handles two kinds of tap for UPI intent payments. Kind 0 is the header of a UpiPaymentView: it
 * clears the current choice, hides the collect area and opens or closes the list of UPI apps,
 * reporting the change to the checkout activity. Any other kind is a tap on one installed UPI app
 * in a sheet. It saves the app's details, builds a UPI intent payment on the session of the
 * dispatcher's base payment, passes that payment to the dispatcher's listener and closes the
 * sheet. target and payload are cast to different types depending on kind.
 */
package app.paymentui;

import android.view.View;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.upi.CFUPI;
import com.cashfree.pg.core.api.upi.CFUPIPayment;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import expand.ExpandIconController;
import logging.Logger;
import upiapps.UpiAppItem;
import upisheet.UpiAppContext;
import upisheet.UpiAppSheet;
import dispatch.PaymentDispatcher;

public final class OptionActionListener implements View.OnClickListener {
    /**
     * kind 0 expects target to be a UpiPaymentView and payload to be the checkout activity. Any
     * other kind expects a UpiAppItem and a CFUPIApp. A mismatch throws ClassCastException on
     * click.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public OptionActionListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        // 0: show or hide the UPI app list, otherwise: pay with the chosen UPI app
        switch (kind) {
            case 0: {
                UpiPaymentView page = (UpiPaymentView) target;
                ExpandIconController controller = page.expandIcon;
                View layout = page.appListLayout;
                CashfreeNativeCheckoutActivity checkoutActivity = (CashfreeNativeCheckoutActivity) payload;
                // Each tap clears any selection and hides the collect area before the app list is
                // toggled, so the two areas are never left open together by this tap.
                page.resetSelection("");
                page.expandLayout.setVisibility(View.GONE);
                // showApps tracks whether the app list is open; each click flips it.
                if (page.showApps) {
                    page.showApps = false;
                    layout.setVisibility(View.GONE);
                    controller.collapse();
                    // The collapse is reported to the payload activity, while the expand branch
                    // below reports through page.activity.
                    checkoutActivity.onSectionCollapsed();
                } else {
                    page.showApps = true;
                    layout.setVisibility(View.VISIBLE);
                    page.activity.onSectionExpanded(PaymentMode.UPI_INTENT);
                    controller.expand();
                }
                return;
            }
            default: {
                UpiAppItem item = (UpiAppItem) target;
                CFUPIApp app = (CFUPIApp) payload;
                UpiAppContext ctx = item.context;
                String id = app.getAppId();
                String rawData = app.getBase64Icon();
                String name = app.getDisplayName();
                UpiAppSheet sheet = ctx.sheet;
                // The app id becomes the data's id; the UPI builder below reads it back as its UPI
                // id.
                PaymentInitiationData data = new PaymentInitiationData(PaymentMode.UPI_INTENT);
                data.setName(name);
                data.setId(id);
                data.setImageRawData(rawData);
                PaymentDispatcher dispatcher = sheet.paymentContext.dispatcher;
                CFPayment payment = dispatcher.basePayment;
                // The initiation data is stored in the shared persistence instance before the
                // payment is built, so it is kept even when building the payment throws.
                CFPersistence.getInstance().setPaymentInitiationData(data);
                try {
                    // The session comes from the dispatcher's base payment, and the framework and
                    // flavour values are copied from it below, so this intent payment runs under
                    // the same session.
                    CFUPI upi = new CFUPI.CFUPIBuilder()
                            .setMode(CFUPI.Mode.INTENT)
                            .setUPIID(data.getId())
                            .build();
                    CFPayment upiPayment = new CFUPIPayment.CFUPIPaymentBuilder()
                            .setSession(payment.getCfSession())
                            .setCfUPI(upi)
                            .build();
                    upiPayment.setCfsdkFramework(payment.getCfsdkFramework());
                    upiPayment.setCfSDKFlavour(payment.getCfSDKFlavour());
                    dispatcher.listener.onPaymentInitiate(upiPayment);
                } catch (CFInvalidArgumentException exception) {
                    Logger.getInstance().error("CFDropSeamlessViewModel", exception.getMessage());
                }
                // The sheet is dismissed after both success and a build failure.
                sheet.dismiss();
                return;
            }
        }
    }
}
