/*
 * Runs the native checkout screen. onCreate takes the pending payment from CheckoutStore and
 * starts the configuration request on a single background thread. Its success callback parses the
 * JSON and posts showConfiguration to the UI thread, which keeps the modes the merchant enabled
 * and the configuration offers, then builds one section per mode. add fills sectionHeaders and
 * sectionsByMode, which onSectionExpanded and onBackPressed use to close sections by clicking
 * their headers. Payments go through doPayment to a handler chosen by mode; QR dialogs, UPI app
 * returns and verifyPayment end in onPVVerified or onPVFailed, which report to the checkout
 * callback and finish the screen.
 */
package com.cashfree.pg.ui.hidden.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.checkout.PaymentOptionListener;
import app.checkout.PaymentOptionsBottomSheet;
import app.checkout.PaymentVerificationDialog;
import app.flow.CheckoutPresenter;
import app.payment.PaymentModeConverter;
import app.paymentui.CardFormView;
import app.paymentui.CheckoutHost;
import app.paymentui.NetBankingPage;
import app.paymentui.PayLaterPage;
import app.paymentui.WalletPaymentView;
import dispatch.PaymentDispatcher;
import app.paymentui.PaymentOptionHeader;
import app.paymentui.UpiPaymentView;
import app.session.CheckoutStore;
import app.tasks.TaskRunner;
import logging.Logger;
import pages.BasePaymentPage;
import upisheet.UpiAppSheet;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO;
import com.cashfree.pg.core.hidden.network.CheckoutConfigRequestHandler;
import com.cashfree.pg.core.hidden.network.IConfigNetworkResponseListener;
import com.cashfree.pg.core.hidden.network.response.models.config.Customer;
import com.cashfree.pg.core.hidden.network.response.models.config.FeatureConfig;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.payment.handler.CFCardPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFPayLaterPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.utils.CFPaymentModes;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native checkout screen. It fetches the order's configuration, keeps the modes both the merchant and the
 * configuration allow, and builds one section per mode, each in its own container; one section is open at a time.
 */
public class CashfreeNativeCheckoutActivity extends AppCompatActivity
    implements CheckoutHost, PaymentOptionListener, CheckoutPresenter.PaymentHandler,
    PVBottomSheetDialog.PaymentVerificationListener, PaymentDispatcher.Listener {
  /** Request code of the UPI app an intent payment opens. */
  public static final int UPI_REQUEST = 1001;
  private static final String TAG = "NativeCheckoutActivity";

  /**
   * Created in onCreate from the payment's session, with this activity as its handler.
   */
  public CheckoutPresenter presenter;
  public CFTheme theme;
  /**
   * The dialog last passed to show; show dismisses it before a new one takes its place.
   */
  public Dialog shownDialog;

  /**
   * One thread runs the config request, the UPI app lookup and the status poll in turn. onDestroy
   * shuts it down, so it must not be handed new work after that.
   */
  private final ExecutorService backgroundPool = Executors.newSingleThreadExecutor();
  /**
   * Every section added, with its header view, or null for the saved-options row. The
   * LinkedHashMap keeps insertion order, which is the order onSectionExpanded walks.
   */
  private final Map<BasePaymentPage, View> sectionHeaders = new LinkedHashMap<>();
  /**
   * Only sections tied to a mode; the saved-options row is added with a null mode and never
   * appears here.
   */
  private final Map<PaymentMode, BasePaymentPage> sectionsByMode = new HashMap<>();
  private CFDropCheckoutPayment payment;
  private CheckoutConfigRequestHandler configRequest;
  private LinearLayout sections;
  /**
   * Mode of the open section, or null. onSectionExpanded sets it, onSectionCollapsed clears it,
   * and onBackPressed reads it.
   */
  private PaymentMode openMode;
  /**
   * The running status poll, if any. verifyPayment replaces it, and the delayed timeout compares
   * against it to tell whether it is stale.
   */
  private CountDownTimer verification;
  /** What the saved-options sheet shows. */
  public SavedOptions savedOptions;
  /**
   * Null until showConfiguration parses the response; sections and dialogs built later read it.
   */
  public OrderDetails order;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    payment = CheckoutStore.instance.getPayment();
    // With no payment in the store there is nothing to show, so the screen closes before any view
    // or request exists. For that reason onDestroy null-checks configRequest.
    if (payment == null) {
      finish();
      return;
    }
    theme = payment.getTheme();
    presenter = new CheckoutPresenter(payment.getCfSession(), this);
    setContentView(R.layout.activity_native_checkout);
    TextView amount = findViewById(R.id.checkout_amount);
    amount.setBackgroundColor(Color.parseColor(theme.getNavigationBarBackgroundColor()));
    amount.setTextColor(Color.parseColor(theme.getNavigationBarTextColor()));
    sections = findViewById(R.id.checkout_sections);
    // The request runs on backgroundPool. Both callbacks below post to the UI thread with
    // runOnUiThread before they touch any view.
    configRequest = CheckoutConfigRequestHandler.GET(payment, backgroundPool);
    configRequest.execute(new INetworkDetails() {
      @Override
      public Map<String, String> getDefaultHeaders() {
        // These headers identify the session and the order to the configuration call.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-payment-session-id", payment.getCfSession().getPaymentSessionID());
        headers.put("x-order-id", payment.getCfSession().getOrderId());
        return headers;
      }

      @Override
      public boolean isNetworkConnected() {
        return network.NetworkUtils.isConnected(getApplicationContext());
      }
    }, new IConfigNetworkResponseListener() {
      @Override
      public void onSuccess(String response) {
        JSONObject config;
        try {
          // The body is parsed before the hop, so showConfiguration receives a ready JSONObject.
          config = new JSONObject(response);
        } catch (JSONException e) {
          throw new IllegalArgumentException(e);
        }
        runOnUiThread(() -> showConfiguration(config));
      }

      @Override
      public void onFailure(CFErrorResponse errorResponse) {
        // The error goes to the merchant through fail, which also closes the screen.
        runOnUiThread(() -> fail(errorResponse));
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Still null when onCreate returned early because no payment was stored.
    if (configRequest != null) {
      configRequest.cancel();
    }
    if (verification != null) {
      // Stops the timer driving the status poll, so its results don't arrive after the screen is
      // gone.
      verification.cancel();
    }
    // Tasks already running may finish, but the pool accepts no new ones.
    backgroundPool.shutdown();
    super.onDestroy();
  }

  private void showConfiguration(JSONObject config) {
    // The response can arrive after the customer has left, so views are not built for a finishing
    // screen.
    if (isFinishing()) {
      return;
    }
    order = new OrderDetails(config.optJSONObject("order_details"));
    JSONObject offered = config.optJSONObject("payment_modes");
    // A mode is kept only if the merchant enabled it and payment_modes has a key equal to its
    // lower-cased name, in the merchant's order. For example, merchant CARD, UPI with
    // payment_modes {"upi":{…}} keeps only UPI, and a missing payment_modes object keeps none.
    LinkedHashSet<CFPaymentModes> modes = new LinkedHashSet<>();
    for (CFPaymentModes mode : PaymentModeConverter.convertModes(payment.getCfPaymentComponent().getEnabledModes())) {
      if (offered != null && offered.has(mode.name().toLowerCase(Locale.ROOT))) {
        modes.add(mode);
      }
    }
    Logger.getInstance().log(TAG, "modes: " + PaymentModeConverter.joinModeNames(modes));
    ((TextView) findViewById(R.id.checkout_amount)).setText(
        String.format(Locale.ROOT, "%s %.2f", order.getOrderCurrency(), order.getOrderAmount()));
    findViewById(R.id.checkout_progress).setVisibility(View.GONE);
    // A missing saved_options array gives an empty list, and then no row is added.
    savedOptions = new SavedOptions(config.optJSONArray("saved_options"));
    List<?> saved = savedOptions.options;
    if (!saved.isEmpty()) {
      // Added first, so the row sits above every mode section. It has no mode and no header, so
      // onSectionExpanded never clicks it and back never targets it.
      add(new PaymentOptionHeader(container(), theme, order, this, saved), null, null);
    }
    FeatureConfig features = new FeatureConfig(config.optJSONObject("feature_config"));
    Customer customer = new Customer(config.optJSONObject("customer_details"));
    // Each mode gets a fresh container appended before its section is built, so screen order
    // follows the modes. UPI's container is reserved here even though its section is filled in
    // later.
    for (CFPaymentModes mode : modes) {
      FrameLayout container = container();
      switch (mode) {
        case CARD:
          add(new CardFormView(container, order, theme, features, this), PaymentMode.CARD,
              container.findViewById(R.id.card_header));
          break;
        case UPI:
          // offered is non-null here, since a mode is kept only when offered has its key. A
          // missing upi object or flag reads as false.
          JSONObject upi = offered.optJSONObject("upi");
          showUpi(container, upi != null && upi.optBoolean("collect"), upi != null && upi.optBoolean("qr"),
              modes.size() == 1);
          break;
        case NB:
          add(new NetBankingPage(container, theme, order, this, PaymentOption.listOf(offered.optJSONArray("nb"))),
              PaymentMode.NET_BANKING, container.findViewById(R.id.nb_header));
          break;
        case WALLET:
          add(new WalletPaymentView(container, PaymentOption.listOf(offered.optJSONArray("wallet")), order, customer,
              theme, this), PaymentMode.WALLET, container.findViewById(R.id.header_view));
          break;
        case PAY_LATER:
          add(new PayLaterPage(container, PaymentOption.listOf(offered.optJSONArray("pay_later")), order, customer,
              theme, this), PaymentMode.PAY_LATER, container.findViewById(R.id.pl_header));
          break;
        // Any other mode gets no section, and the container made for it stays empty.
        default:
          break;
      }
    }
  }

  /**
   * The UPI section, once the installed UPI apps are found off the main thread (TaskRunner kind 15). When UPI is the
   * checkout's only mode, the apps are offered at once in the seamless sheet, which pays with the app tapped.
   */
  private void showUpi(FrameLayout container, boolean collect, boolean qr, boolean only) {
    // The callback runs after the lookup, so UPI enters sectionHeaders after the other sections,
    // but its place on screen was already fixed by its container.
    backgroundPool.execute(new TaskRunner(15, getApplicationContext(),
        (CFUPIUtil.UPIAppsCallback) apps -> runOnUiThread(() -> {
          // The lookup can outlast the screen, so nothing is added once the screen is finishing.
          if (!isFinishing()) {
            add(new UpiPaymentView(container, order, collect, qr, theme, apps, this), PaymentMode.UPI_INTENT,
                container.findViewById(R.id.vpa_payment_header_view));
            // The seamless sheet opens only when at least one UPI app was found.
            if (only && !apps.isEmpty()) {
              // The dispatcher reports back to this activity, so a tap on an app arrives in
              // onPaymentInitiate.
              show(new UpiAppSheet(this, apps, new PaymentDispatcher(payment, this)));
            }
          }
        })));
  }

  /** A new container at the end of the screen: each section searches its whole parent for its views. */
  private FrameLayout container() {
    FrameLayout container = new FrameLayout(this);
    // Full width and wrapped height, so each container grows with its section and the containers
    // stack vertically.
    sections.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    return container;
  }

  /**
   * Every page enters sectionHeaders; only pages with a mode can be reached through openMode and
   * onBackPressed.
   */
  private void add(BasePaymentPage page, PaymentMode mode, View header) {
    sectionHeaders.put(page, header);
    if (mode != null) {
      sectionsByMode.put(mode, page);
    }
  }

  /**
   * Reports the failure with the order id if a checkout callback is registered, and closes the
   * screen even when none is.
   */
  public void fail(CFErrorResponse errorResponse) {
    CFCheckoutResponseCallback callback = CFCorePaymentGatewayService.getInstance().getCheckoutCallback();
    if (callback != null) {
      callback.onPaymentFailure(errorResponse, payment.getCfSession().getOrderId());
    }
    finish();
  }

  /** A section opened itself: every other open section is closed through its own header. */
  public void onSectionExpanded(PaymentMode mode) {
    // For a null mode, such as from showSavedOptions, no page matches, so every expanded section
    // is closed.
    BasePaymentPage opened = sectionsByMode.get(mode);
    for (Map.Entry<BasePaymentPage, View> section : sectionHeaders.entrySet()) {
      // Only expanded sections other than the opened one are clicked, so each click closes a
      // section and never opens one.
      if (section.getKey() != opened && section.getKey().isExpanded() && section.getValue() != null) {
        section.getValue().performClick();
      }
    }
    // Set after the loop, so any onSectionCollapsed the clicks trigger cannot clear the new mode.
    openMode = mode;
    View section = sectionHeaders.get(opened);
    if (section != null) {
      // The header sits somewhere inside its container. Walking up the parents until the direct
      // child of sections is reached gives that container, whose top is its offset within the
      // scroll content.
      while (section.getParent() != sections) {
        section = (View) section.getParent();
      }
      View container = section;
      // The layout must place sections directly inside a ScrollView, or this cast fails.
      ScrollView scroll = (ScrollView) sections.getParent();
      // Once the sections are laid out again, the opened one is scrolled to the top.
      sections.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The listener removes itself on its first call, so the scroll happens once, after the
          // expand has changed the heights.
          sections.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          scroll.scrollTo(0, container.getTop());
        }
      });
    }
  }

  /** The open section closed itself. */
  public void onSectionCollapsed() {
    // No section is open now, so back falls through to the default handling.
    openMode = null;
  }

  /** Back closes the open section first. */
  @Override
  public void onBackPressed() {
    BasePaymentPage open = openMode != null ? sectionsByMode.get(openMode) : null;
    // Back with an open section clicks its header to close it and goes no further. Otherwise the
    // default handling runs.
    if (open != null && sectionHeaders.get(open) != null) {
      sectionHeaders.get(open).performClick();
    } else {
      super.onBackPressed();
    }
  }

  /** The saved-options row was tapped: the open section closes and the saved options are shown over the screen. */
  public void showSavedOptions() {
    // A null mode closes every open section, skips the scroll and sets openMode to null.
    onSectionExpanded(null);
    show(new PaymentOptionsBottomSheet(this, savedOptions, order, theme, this));
  }

  /** Shows a sheet or dialog as the screen's one dialog (the one shown before is closed). */
  public void show(Dialog dialog) {
    // Only one dialog shown through show stays on screen; the previous one is dismissed first.
    if (shownDialog != null && shownDialog.isShowing()) {
      shownDialog.dismiss();
    }
    shownDialog = dialog;
    // The dialog is still recorded when it is not shown, so a later call handles it through the
    // isShowing check.
    if (!isFinishing() && !isDestroyed()) {
      shownDialog.show();
    }
  }

  /** Keeps what the customer chose and sends the payment through the handler of its mode. */
  @Override
  public void doPayment(CFPayment cfPayment, PaymentInitiationData data) {
    // Saved before the handler runs. onPaymentInitiate reads this data back, and onPVCancelled
    // clears the initiated flag.
    CFPersistence.getInstance().setPaymentInitiationData(data);
    CFPersistence.getInstance().setPaymentInitiated(true);
    // CARD, PAY_LATER and UPI_INTENT have their own handlers. Any other mode, such as NET_BANKING
    // or WALLET, uses the generic CFPaymentHandler.
    PaymentMode mode = data.getPaymentMode();
    (mode == PaymentMode.CARD ? new CFCardPaymentHandler(this, cfPayment, data)
        : mode == PaymentMode.PAY_LATER ? new CFPayLaterPaymentHandler(this, cfPayment, data)
        : mode == PaymentMode.UPI_INTENT ? new CFUpiIntentPaymentHandler(this, cfPayment, data)
        : new CFPaymentHandler(this, cfPayment, data)).doPayment();
  }

  /** A UPI app sheet built a payment for the app the customer tapped (its choice is in CFPersistence). */
  @Override
  public void onPaymentInitiate(CFPayment cfPayment) {
    // The sheet must have stored its initiation data in CFPersistence before calling, because that
    // data decides which handler doPayment picks.
    doPayment(cfPayment, CFPersistence.getInstance().getPaymentInitiationData());
  }

  /** The gateway sent a QR code to pay: it is shown while the payment is checked (PaymentVerificationDialog). */
  public void showQrCode(String qrImage) {
    // This activity is the dialog's listener, so its result comes back through onPVVerified,
    // onPVFailed or onPVCancelled.
    show(new PaymentVerificationDialog(this, qrImage, theme, this));
  }

  /** Checks the payment for five minutes until it reaches a final state, then reports it as the QR dialog does. */
  public void verifyPayment() {
    CFSession session = payment.getCfSession();
    // Any earlier poll is cancelled, so only the newest one reports, and the timeout below can
    // tell its own poll from a later one.
    if (verification != null) {
      verification.cancel();
    }
    // onPending does nothing, so polling goes on. onComplete and onFail record the state on the UI
    // thread before onPVVerified reads it.
    verification = new PaymentVerificationDAO(backgroundPool,
        () -> network.NetworkUtils.isConnected(getApplicationContext()))
        .startRecon(session, 5, new PaymentVerificationDAO.PollingListener() {
          @Override
          public void onComplete() {
            verified(TxnState.SUCCESS);
          }

          @Override
          public void onFail() {
            verified(TxnState.FAILED);
          }

          @Override
          public void onPending() {
          }

          private void verified(TxnState state) {
            runOnUiThread(() -> {
              // The status must be set first, because onPVVerified decides success or failure from
              // CFPersistence's status.
              CFPersistence.getInstance().setStatus(state);
              onPVVerified(session.getOrderId());
            });
          }
        });
    verification.start();
    // The timeout fires at 300,000 + 5,000 = 305,000 ms. If verifyPayment has since started a
    // newer poll, verification no longer equals started and this timeout does nothing; if the
    // screen already finished, onPVFailed's isFinishing check stops a second report.
    CountDownTimer started = verification;
    sections.postDelayed(() -> {
      if (verification == started) {
        onPVFailed();
      }
    }, TimeUnit.MINUTES.toMillis(5) + TimeUnit.SECONDS.toMillis(5));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any return from the UPI app starts polling, whatever resultCode says, since the outcome is
    // taken from the status check.
    if (requestCode == UPI_REQUEST) {
      verifyPayment();
    }
  }

  /** A final state: the merchant gets verify for a successful payment, failure for another. */
  @Override
  public void onPVVerified(String orderId) {
    // Both the dialog and the poll can report; once the screen is finishing, later reports are
    // ignored.
    if (isFinishing()) {
      return;
    }
    if (CFPersistence.getInstance().getStatus() == TxnState.SUCCESS) {
      CFCheckoutResponseCallback callback = CFCorePaymentGatewayService.getInstance().getCheckoutCallback();
      if (callback != null) {
        callback.onPaymentVerify(orderId);
      }
      finish();
    } else {
      // Any state other than SUCCESS, not just FAILED, is reported as a failure.
      fail(CFUtil.getResponseFromError(CFUtil.getFailedResponse("The payment failed.")));
    }
  }

  /** No final state in time. */
  @Override
  public void onPVFailed() {
    if (!isFinishing()) {
      fail(CFUtil.getResponseFromError(CFUtil.getFailedResponse("The payment was not completed in time.")));
    }
  }

  /** The customer closed the QR to pay another way: the sections stay. */
  @Override
  public void onPVCancelled() {
    // Nothing else is undone: the sections stay as they were, and any poll verifyPayment started
    // keeps running.
    CFPersistence.getInstance().setPaymentInitiated(false);
  }
}
