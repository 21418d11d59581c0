/*
 * Click handler for the payment-options bottom sheet, with kind choosing the behaviour. Kind 0
 * only dismisses the sheet. Any other kind reads the PaymentInitiationData stored in the pay
 * button's tag, passes it to the matching initiate method on the checkout presenter, and then
 * dismisses the sheet.
 */
package app.checkout;

import android.view.View;

import app.flow.CheckoutPresenter;

import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final PaymentOptionsBottomSheet dialog;
    public final int kind;

    public ButtonClickListener(PaymentOptionsBottomSheet dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                // The pay button must already carry a PaymentInitiationData tag; with none, the
                // call to getPaymentMode throws a NullPointerException.
                PaymentInitiationData paymentInitiationData = (PaymentInitiationData) this.dialog.payButton.getTag();
                CheckoutPresenter presenter = ((CashfreeNativeCheckoutActivity) this.dialog.listener).presenter;
                presenter.getClass();
                // UPI collect and UPI intent share one entry point; a mode not listed here starts
                // nothing, yet the sheet is still dismissed.
                switch (paymentInitiationData.getPaymentMode()) {
                    case UPI_COLLECT:
                    case UPI_INTENT:
                        presenter.initiateUpiPayment(paymentInitiationData);
                        break;
                    case NET_BANKING:
                        presenter.initiateNetBankingPayment(paymentInitiationData);
                        break;
                    case WALLET:
                        presenter.initiateWalletPayment(paymentInitiationData);
                        break;
                    case PAY_LATER:
                        presenter.initiatePayLaterPayment(paymentInitiationData);
                        break;
                    default:
                        break;
                }
                this.dialog.dismiss();
                return;
        }
    }
}
