/*
 * Cancels the dialog's reconciliation timer and its countdown on dismissal, so neither keeps
 * firing callbacks against a closed dialog. Each timer is null-checked first, since either may not
 * have been assigned.
 */
package app.checkout;

import android.content.DialogInterface;
import android.os.CountDownTimer;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final PaymentVerificationDialog owner;

    public DismissListener(PaymentVerificationDialog owner) {
        this.owner = owner;
    }

    @Override
    // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        CountDownTimer reconTimer = this.owner.reconTimer;
        if (reconTimer != null) {
            reconTimer.cancel();
        }
        CountDownTimer pollTimer = this.owner.pollTimer;
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }
}
