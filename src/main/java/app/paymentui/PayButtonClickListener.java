/*
 * Click listener for the card section. Action 0, set on the pay button, turns the cardDetails
 * filled by updatePayButtonState into a CFCardPayment and passes it to the checkout presenter's
 * payment handler. Any other action, set on the header, opens or closes the section.
 */
package app.paymentui;

import holders.CardDetails;

import android.view.View;

import com.cashfree.pg.core.api.card.CFCard;
import com.cashfree.pg.core.api.card.CFCardPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import java.util.HashMap;
import java.util.Map;

import app.flow.CheckoutPresenter;

public final class PayButtonClickListener implements View.OnClickListener {
    public final int action;
    public final CardFormView cardForm;

    public PayButtonClickListener(CardFormView cardFormView, int action) {
        this.action = action;
        this.cardForm = cardFormView;
    }

    @Override
    public final void onClick(View view) {
        CardFormView cardFormView = this.cardForm;
        switch (this.action) {
            case 0:
                CashfreeNativeCheckoutActivity cashfreeNativeCheckoutActivity = cardFormView.activity;
                // Reads the values stored by the last successful validation; the pay button is
                // enabled only after they are filled.
                CardDetails details = cardFormView.cardDetails;
                String holderName = details.holderName;
                String cardNumber = details.cardNumber;
                String expiryMonth = details.expiryMonth;
                String expiryYear = details.expiryYear;
                String cvv = details.cvv;
                boolean isChecked = cardFormView.saveCardCheck.isChecked();
                CheckoutPresenter controller = cashfreeNativeCheckoutActivity.presenter;
                // getClass() on a null presenter throws NullPointerException here, before any
                // analytics event is recorded.
                controller.getClass();
                Map<String, String> params = new HashMap<>();
                PaymentMode paymentMode = PaymentMode.CARD;
                // The same params map, tagged with the CARD mode name, goes with both the pay and
                // the started events.
                params.put("payment_mode", paymentMode.name());
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_pay, params);
                try {
                    // If either builder throws CFInvalidArgumentException, the stack trace is
                    // printed and no payment starts. By then only the pay event has been recorded.
                    CFCard card = new CFCard.CFCardBuilder().setCardHolderName(holderName).setCardNumber(cardNumber).setCardExpiryMonth(expiryMonth).setCardExpiryYear(expiryYear).setCVV(cvv).build();
                    CFCardPayment cardPayment = new CFCardPayment.CFCardPaymentBuilder().setSession(controller.session).setCard(card).setSaveCardDetail(isChecked).build();
                    AnalyticsUtil.addEvent(UserEvents.cfevent_payment_started, params);
                    controller.paymentHandler.doPayment(cardPayment, new PaymentInitiationData(paymentMode));
                    return;
                } catch (CFInvalidArgumentException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                if (cardFormView.expanded) {
                    // Fields are cleared before hiding, so reopening starts empty with the pay
                    // button disabled. hide does not notify the activity, so onSectionCollapsed is
                    // called here, whereas show reports the expansion itself.
                    cardFormView.clearFields();
                    cardFormView.hide();
                    cardFormView.activity.onSectionCollapsed();
                    return;
                }
                cardFormView.show();
                return;
        }
    }
}
