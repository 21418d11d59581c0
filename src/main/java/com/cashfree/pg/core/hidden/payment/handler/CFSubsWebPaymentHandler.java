/*
 * Starts a card or net-banking subscription mandate: doPayment builds a handler and sends the
 * matching request on a shared single-thread pool, and that handler receives the gateway's reply.
 * A reply naming a page has its url stored in CFPersistence and the verification activity started
 * from the main thread; a reply without one takes the failure path of CFSubsPaymentHandler.
 */
package com.cashfree.pg.core.hidden.payment.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.subscription.card.CFSubsCardPayment;
import com.cashfree.pg.core.api.subscription.netbanking.CFSubsNetBankingPayment;
import com.cashfree.pg.core.api.ui.CashfreeSubscriptionVerificationActivity;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.network.request.SubsCardNetworkRequest;
import com.cashfree.pg.core.hidden.network.request.SubsNetBankingNetworkRequest;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsCardPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsNetBankingPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a card or net-banking mandate to the gateway and opens the verification screen on the authentication page
 * the gateway names; a refused or failed request reaches the merchant's subscription callback as a failure.
 */
public final class CFSubsWebPaymentHandler extends CFSubsPaymentHandler {
  /**
   * Shared by all handlers, so mandate requests run one at a time in the order they were sent.
   */
  private static final ExecutorService BACKGROUND_POOL = Executors.newSingleThreadExecutor();

  private CFSubsWebPaymentHandler(Context context, CFSession cfSession) {
    super(context, cfSession);
  }

  public static void doPayment(Context context, CFPayment payment) {
    CFSession session = payment.getCfSession();
    CFSubsWebPaymentHandler handler = new CFSubsWebPaymentHandler(context, session);
    // Any payment that is not a CFSubsCardPayment is cast to CFSubsNetBankingPayment, so other
    // payment types throw ClassCastException here.
    if (payment instanceof CFSubsCardPayment) {
      new SubsCardNetworkRequest(BACKGROUND_POOL).execute(new InitiateSubsPaymentRequest<>(session.getCFEnvironment(),
          new SubsCardPaymentRequest(((CFSubsCardPayment) payment).getCfCard())), handler, handler);
    } else {
      new SubsNetBankingNetworkRequest(BACKGROUND_POOL).execute(new InitiateSubsPaymentRequest<>(
          session.getCFEnvironment(), new SubsNetBankingPaymentRequest(((CFSubsNetBankingPayment) payment).getBankCode())),
          handler, handler);
    }
  }

  @Override
  protected void onPaymentResponse(PaymentResponse paymentResponse) {
    String url = paymentResponse.getUrl();
    if (url == null) {
      // Reported like an error reply: the payment-initiated flag is reset and the merchant's
      // callback gets the failure.
      onFailure(CFUtil.getFailedResponse("The gateway named no authentication page."));
      return;
    }
    // The intent carries no extras, so the page reaches the verification screen only through
    // CFPersistence, set before the screen starts.
    CFPersistence.getInstance().setAuthenticationUrl(url);
    // NEW_TASK lets a context that is not an activity start the screen.
    Intent intent = new Intent(context, CashfreeSubscriptionVerificationActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
  }
}
