/*
 * Drives the verification dialog's on-screen countdown in mm:ss. When time runs out it shows
 * 00:00, reports failure through onPVFailed and dismisses the dialog, whose dismiss listener then
 * cancels both timers.
 */
package app.checkout;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

public final class CountdownTimer extends CountDownTimer {
    public final PaymentVerificationDialog dialog;

    public CountdownTimer(PaymentVerificationDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    // android.os.CountDownTimer
    public final void onFinish() {
        this.dialog.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        this.dialog.verificationListener.onPVFailed();
        this.dialog.dismiss();
    }

    @Override
    // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        // Example: 125000 ms left gives 125000 / 60000 = 2 minutes and 125 % 60 = 5 seconds, shown
        // as 02:05.
        this.dialog.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", (int) (millisUntilFinished / 60000), (int) ((millisUntilFinished / 1000) % 60)));
    }
}
