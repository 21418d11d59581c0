package app.checkout;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

/**
 * UI-thread work for polling results: kind 0 handles failure, any other kind plays the reveal
 * animation.
 */
public final class VerificationRunnable implements Runnable {
    public final int kind;
    public final PollingResultListener listener;
    public final CFDropCheckoutPayment payment;

    public VerificationRunnable(PollingResultListener pollingResultListener, CFDropCheckoutPayment cFDropCheckoutPayment, int i) {
        this.kind = i;
        this.listener = pollingResultListener;
        this.payment = cFDropCheckoutPayment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        CFDropCheckoutPayment cFDropCheckoutPayment = this.payment;
        PollingResultListener pollingResultListener = this.listener;
        switch (i) {
            case 0:
                pollingResultListener.getClass();
                // A failed poll still records FAILED and then reports verified with the order id,
                // leaving the final status to the listener.
                CFPersistence.getInstance().setStatus(TxnState.FAILED);
                PaymentVerificationDialog paymentVerificationDialog = pollingResultListener.dialog;
                paymentVerificationDialog.verificationListener.onPVVerified(cFDropCheckoutPayment.getCfSession().getOrderId());
                paymentVerificationDialog.dismiss();
                return;
            default:
                PaymentVerificationDialog paymentVerificationDialog2 = pollingResultListener.dialog;
                // Skips the animation if the dialog has already been dismissed, such as by a
                // timeout.
                if (paymentVerificationDialog2.isShowing()) {
                    int left = paymentVerificationDialog2.rootLayout.getLeft();
                    int right = paymentVerificationDialog2.rootLayout.getRight();
                    // The circle starts at the layout centre and grows to the larger of its width
                    // or height, which covers the view from the centre.
                    Animator createCircularReveal = ViewAnimationUtils.createCircularReveal(paymentVerificationDialog2.rootLayout, (left + right) / 2, (paymentVerificationDialog2.rootLayout.getTop() + paymentVerificationDialog2.rootLayout.getBottom()) / 2, 0.0f, Math.max(paymentVerificationDialog2.rootLayout.getWidth(), paymentVerificationDialog2.rootLayout.getHeight()));
                    createCircularReveal.setDuration(500L);
                    createCircularReveal.addListener(new RevealAnimationListener(paymentVerificationDialog2, cFDropCheckoutPayment));
                    // The view is made visible before start so the reveal is drawn.
                    paymentVerificationDialog2.rootLayout.setVisibility(View.VISIBLE);
                    createCircularReveal.start();
                    return;
                }
                return;
        }
    }
}
