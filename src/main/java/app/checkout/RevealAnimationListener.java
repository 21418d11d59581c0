/*
 * When the success reveal animation finishes, posts a TaskRunner of kind 26, carrying this
 * listener and the payment, onto the dialog's root layout after a one-second delay.
 */
package app.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.tasks.TaskRunner;

import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public final class RevealAnimationListener extends AnimatorListenerAdapter {
    public final PaymentVerificationDialog dialog;
    public final CFDropCheckoutPayment payment;

    public RevealAnimationListener(PaymentVerificationDialog dialog, CFDropCheckoutPayment payment) {
        this.dialog = dialog;
        this.payment = payment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Posting on rootLayout runs the task on the UI thread once the 1000 ms delay has elapsed.
        this.dialog.rootLayout.postDelayed(new TaskRunner(26, this, this.payment), 1000L);
    }
}
