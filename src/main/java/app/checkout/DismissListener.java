package app.checkout;

import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * Stops both timers on any dismissal so neither fires callbacks against a dismissed dialog.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final PaymentVerificationDialog owner;

    public DismissListener(PaymentVerificationDialog paymentVerificationDialog) {
        this.owner = paymentVerificationDialog;
    }

    @Override
    // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        PaymentVerificationDialog paymentVerificationDialog = this.owner;
        CountDownTimer countDownTimer = paymentVerificationDialog.reconTimer;
        // Null checks cover a dismissal that happens before onCreate has created the timers.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer countDownTimer2 = paymentVerificationDialog.pollTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }
}
