/*
 * Applies a polling result on the UI thread. Kind 0 records TxnState.FAILED in CFPersistence,
 * hands the order id to the listener's onPVVerified and dismisses the dialog. Any other kind, if
 * the dialog is still showing, plays a circular reveal of the root layout, and the end of that
 * reveal is handed to RevealAnimationListener.
 */
package app.checkout;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public final class VerificationRunnable implements Runnable {
    public final int kind;
    public final PollingResultListener listener;
    public final CFDropCheckoutPayment payment;

    public VerificationRunnable(PollingResultListener listener, CFDropCheckoutPayment payment, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.payment = payment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.getClass();
                CFPersistence.getInstance().setStatus(TxnState.FAILED);
                PaymentVerificationDialog dialog = this.listener.dialog;
                dialog.verificationListener.onPVVerified(this.payment.getCfSession().getOrderId());
                dialog.dismiss();
                return;
            default:
                PaymentVerificationDialog verifiedDialog = this.listener.dialog;
                // The countdown may already have dismissed the dialog; in that case nothing is
                // animated.
                if (verifiedDialog.isShowing()) {
                    int left = verifiedDialog.rootLayout.getLeft();
                    int right = verifiedDialog.rootLayout.getRight();
                    // The reveal grows from the layout's centre to a radius equal to its larger
                    // side. For example, left 0 and right 1080 give a centre x of 540, and a 1080
                    // by 1920 layout ends at radius 1920.
                    Animator reveal = ViewAnimationUtils.createCircularReveal(verifiedDialog.rootLayout, (left + right) / 2, (verifiedDialog.rootLayout.getTop() + verifiedDialog.rootLayout.getBottom()) / 2, 0.0f, Math.max(verifiedDialog.rootLayout.getWidth(), verifiedDialog.rootLayout.getHeight()));
                    reveal.setDuration(500L);
                    reveal.addListener(new RevealAnimationListener(verifiedDialog, this.payment));
                    verifiedDialog.rootLayout.setVisibility(View.VISIBLE);
                    reveal.start();
                    return;
                }
                return;
        }
    }
}
