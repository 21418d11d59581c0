package com.cashfree.pg.core.hidden.payment.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.subscription.card.CFSubsCardPayment;
import com.cashfree.pg.core.api.subscription.netbanking.CFSubsNetBankingPayment;
import com.cashfree.pg.core.api.ui.CashfreeSubscriptionVerificationActivity;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.network.request.SubsCardNetworkRequest;
import com.cashfree.pg.core.hidden.network.request.SubsNetBankingNetworkRequest;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsCardPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsNetBankingPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.network.PageAction;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.NetworkUtils;

import org.json.JSONObject;

/**
 * Sends a card or net-banking mandate to the gateway and opens the verification screen on the authentication page
 * the gateway names; a refused or failed request reaches the merchant's subscription callback as a failure.
 */
public final class CFSubsWebPaymentHandler implements PageAction {
  private static final ExecutorService BACKGROUND_POOL = Executors.newSingleThreadExecutor();
  private final Context context;

  private CFSubsWebPaymentHandler(Context context) {
    this.context = context;
  }

  public static void doPayment(Context context, CFPayment payment) {
    CFSession session = payment.getCfSession();
    Context appContext = context.getApplicationContext();
    INetworkDetails networkDetails = new INetworkDetails() {
      @Override
      public Map<String, String> getDefaultHeaders() {
        return CFNetworkUtil.getHeaders(session);
      }

      @Override
      public boolean isNetworkConnected() {
        return NetworkUtils.isConnected(appContext);
      }
    };
    CFSubsWebPaymentHandler handler = new CFSubsWebPaymentHandler(context);
    if (payment instanceof CFSubsCardPayment) {
      new SubsCardNetworkRequest(BACKGROUND_POOL).execute(new InitiateSubsPaymentRequest<>(session.getCFEnvironment(),
          new SubsCardPaymentRequest(((CFSubsCardPayment) payment).getCfCard())), networkDetails, handler);
    } else {
      new SubsNetBankingNetworkRequest(BACKGROUND_POOL).execute(new InitiateSubsPaymentRequest<>(
          session.getCFEnvironment(), new SubsNetBankingPaymentRequest(((CFSubsNetBankingPayment) payment).getBankCode())),
          networkDetails, handler);
    }
  }

  @Override
  public void onResponse(byte[] response) {
    String url;
    try {
      url = PaymentResponse.GET(new JSONObject(new String(response, StandardCharsets.UTF_8))).getUrl();
    } catch (Exception e) {
      url = null;
    }
    if (url == null) {
      fail(CFUtil.getFailedResponse("The gateway named no authentication page."));
      return;
    }
    CFPersistence.getInstance().setAuthenticationUrl(url);
    Intent intent = new Intent(context, CashfreeSubscriptionVerificationActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
  }

  @Override
  public void onError(byte[] error) {
    JSONObject json;
    try {
      json = new JSONObject(new String(error, StandardCharsets.UTF_8));
    } catch (Exception e) {
      json = new JSONObject();
    }
    fail(json);
  }

  @Override
  public void onNetworkNotConnected() {
    fail(CFUtil.getNoInternetJSON());
  }

  @Override
  public void onErrorAfterRetry() {
    fail(CFUtil.getResponseFromErrorAfterRetry(""));
  }

  private static void fail(JSONObject error) {
    CFSubscriptionCallbackUtil.sendOnFailure(CFUtil.getResponseFromError(error));
  }

  @Override
  public void onRequestCancelled() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onFinish() {
  }
}
