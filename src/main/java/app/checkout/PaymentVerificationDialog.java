/*
 * Non-cancellable dialog that shows a QR code and waits for the payment to be confirmed. onCreate
 * binds and themes the views and then starts two timers. One is a reconciliation timer from
 * PaymentVerificationDAO.startRecon, which reports to a PollingResultListener. The other is a
 * five-minute CountdownTimer that shows the remaining time and fails verification when it ends.
 * Any dismissal triggers DismissListener, which cancels both timers.
 */
package app.checkout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.provider.NetworkStatusProvider;
import app.session.CheckoutStore;
import app.verification.StatusDao;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.core.api.utils.CFQRUtil;
import com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.google.android.material.button.MaterialButton;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class PaymentVerificationDialog extends AppCompatDialog {
    public final String qrBase64;
    /**
     * Returned by startRecon and kept so that DismissListener can cancel it.
     */
    public CountDownTimer reconTimer;
    public MaterialButton retryButton;
    public CoordinatorLayout rootLayout;
    public LinearLayoutCompat buttonBar;
    public AppCompatImageView qrImage;
    public final StatusDao statusDao;
    public TextView statusText;
    public final PVBottomSheetDialog.PaymentVerificationListener verificationListener;
    public ProgressBar progressBar;
    public TextView timerText;
    public CountdownTimer pollTimer;
    public final PaymentVerificationDAO paymentDao;
    public final CFTheme theme;

    public PaymentVerificationDialog(Context context, String qrBase64, CFTheme theme, PVBottomSheetDialog.PaymentVerificationListener verificationListener) {
        super(context, 0);
        this.qrBase64 = qrBase64;
        this.theme = theme;
        this.verificationListener = verificationListener;
        // Each DAO gets its own single-thread executor, so their background work runs on separate
        // threads.
        this.paymentDao = new PaymentVerificationDAO(Executors.newSingleThreadExecutor(), new NetworkStatusProvider(context, 2));
        this.statusDao = new StatusDao(Executors.newSingleThreadExecutor(), new NetworkStatusProvider(context, 3));
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_payment_verification);
        this.qrImage = (AppCompatImageView) findViewById(R.id.qr_image);
        this.retryButton = (MaterialButton) findViewById(R.id.retry_btn);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.timerText = (TextView) findViewById(R.id.timer_text);
        this.statusText = (TextView) findViewById(R.id.status_text);
        this.buttonBar = (LinearLayoutCompat) findViewById(R.id.buttons_layout);
        this.rootLayout = (CoordinatorLayout) findViewById(R.id.root_cl);
        // The user cannot close the dialog with the back button or a touch outside it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Registered before the timers start, so any later dismissal cancels them.
        setOnDismissListener(new DismissListener(this));
        this.qrImage.setImageBitmap(CFQRUtil.getBitmapFromBase64Icon(this.qrBase64));
        int themeColor = Color.parseColor(this.theme.getNavigationBarBackgroundColor());
        int textColor = Color.parseColor(this.theme.getPrimaryTextColor());
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}}, new int[]{themeColor, Color.GRAY});
        this.buttonBar.setBackgroundTintList(colorStateList);
        this.progressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        this.timerText.setTextColor(colorStateList);
        this.statusText.setTextColor(textColor);
        this.retryButton.setOnClickListener(new DialogClickListener(this, 1));
        this.statusDao.getClass();
        // The payment must already be in CheckoutStore when onCreate runs; its session is what
        // reconciliation is started for.
        CFDropCheckoutPayment payment = CheckoutStore.instance.getPayment();
        CFSession cfSession = payment.getCfSession();
        PollingResultListener pollingResultListener = new PollingResultListener(this, payment);
        // The listener turns completion and failure reports into UI-thread actions on this dialog.
        this.reconTimer = this.paymentDao.startRecon(cfSession, 5, pollingResultListener);
        // Five minutes in one-second ticks: 300000 ms in total, ticking every 1000 ms.
        this.pollTimer = new CountdownTimer(this, TimeUnit.MINUTES.toMillis(5L), TimeUnit.SECONDS.toMillis(1L));
        // Both timers start only after every view is bound, because their callbacks write to
        // timerText and rootLayout.
        this.reconTimer.start();
        this.pollTimer.start();
    }
}
