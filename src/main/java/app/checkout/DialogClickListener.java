package app.checkout;

import android.view.View;

import app.paymentui.OptionTag;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

/**
 * Buttons of the checkout dialogs: kind 0 is the bank list's continue (pays with the bank tagged on it through the
 * checkout), kind 1 the QR dialog's retry (closes it to pay another way).
 */
public final class DialogClickListener implements View.OnClickListener {
  public final Object owner;
  public final int kind;

  public DialogClickListener(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void onClick(View view) {
    // Any kind other than 0 takes the retry branch.
    if (kind == 0) {
      BankListDialog dialog = (BankListDialog) owner;
      // The continue button's tag must be an OptionTag; another type throws ClassCastException and
      // no tag throws on null.
      OptionTag tag = (OptionTag) dialog.continueButton.getTag();
      PaymentInitiationData data = new PaymentInitiationData(PaymentMode.NET_BANKING);
      data.setCode(tag.code);
      data.setImageURL(tag.imageUrl);
      data.setName(tag.name);
      // The dialog is dismissed before the checkout starts the payment.
      dialog.dismiss();
      ((CashfreeNativeCheckoutActivity) dialog.activityHost).presenter.initiateNetBankingPayment(data);
    } else {
      PaymentVerificationDialog dialog = (PaymentVerificationDialog) owner;
      // The listener hears of the cancel before the dialog closes.
      dialog.verificationListener.onPVCancelled();
      dialog.dismiss();
    }
  }
}
