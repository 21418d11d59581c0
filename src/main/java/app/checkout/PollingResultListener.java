/*
 * Receives polling outcomes from PaymentVerificationDAO and posts a VerificationRunnable to the UI
 * thread: kind 1 on completion and kind 0 on failure. Pending results are ignored, which leaves
 * the timers running.
 */
package app.checkout;

import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public final class PollingResultListener implements PaymentVerificationDAO.PollingListener {
    public final PaymentVerificationDialog dialog;
    public final CFDropCheckoutPayment payment;

    public PollingResultListener(PaymentVerificationDialog dialog, CFDropCheckoutPayment payment) {
        this.dialog = dialog;
        this.payment = payment;
    }

    @Override // com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO.PollingListener
    public final void onComplete() {
        // The runnable changes views and may dismiss the dialog, so it goes through
        // ThreadUtil.runOnUIThread rather than running directly.
        ThreadUtil.runOnUIThread(new VerificationRunnable(this, this.payment, 1));
    }

    @Override // com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO.PollingListener
    public final void onFail() {
        ThreadUtil.runOnUIThread(new VerificationRunnable(this, this.payment, 0));
    }

    @Override // com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO.PollingListener
    public final void onPending() {
    }
}
