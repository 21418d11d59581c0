package app.checkout;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Drives the mm:ss countdown; running out of time counts as failed verification.
 */
public final class CountdownTimer extends CountDownTimer {
    public final PaymentVerificationDialog dialog;

    public CountdownTimer(PaymentVerificationDialog paymentVerificationDialog, long j, long j2) {
        super(j, j2);
        this.dialog = paymentVerificationDialog;
    }

    @Override
    // android.os.CountDownTimer
    public final void onFinish() {
        PaymentVerificationDialog paymentVerificationDialog = this.dialog;
        paymentVerificationDialog.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        // The failure is reported before dismiss; dismissing then cancels this timer through
        // DismissListener.
        paymentVerificationDialog.verificationListener.onPVFailed();
        paymentVerificationDialog.dismiss();
    }

    @Override
    // android.os.CountDownTimer
    public final void onTick(long j) {
        // Example: 125000 ms left shows "02:05".
        String format = String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf((int) (j / 60000)), Integer.valueOf((int) ((j / 1000) % 60)));
        this.dialog.timerText.setText(format);
    }
}
