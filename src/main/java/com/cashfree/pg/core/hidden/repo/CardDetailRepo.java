/*
 * Looks up card details by number for a subscription session. getCardDetails builds the session
 * headers plus x-sub-session-id and picks the production or sandbox host. It then cancels any
 * earlier lookup and sends one POST on the background pool. Replies and failures are decoded on
 * the pool thread and posted to the main looper. The request field is the only mutable state; it
 * holds the lookup in flight so cancel() can drop it.
 */
package com.cashfree.pg.core.hidden.repo;

import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.network.ICardDetailNetworkResponseListener;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.core.hidden.utils.CardDetailMode;
import com.cashfree.pg.network.BaseNetworkRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.NetworkClient;
import com.cashfree.pg.network.ResponseListener;
import com.cashfree.pg.network.RetryPolicy;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Card lookups for a subscription session: POST {"card_bin": number} to the gateway's BIN endpoint. Replies reach
 * the listener on the main thread; a new lookup or cancel() drops the one before.
 */
public class CardDetailRepo {
  private final ExecutorService backgroundPool;
  private final NetworkClient networkClient;
  /**
   * Bound to the main looper, so every listener call, success or failure, runs on the UI thread
   * whichever pool thread read the reply.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * The last lookup started; null when none has started or after cancel().
   */
  private BaseNetworkRequest request;

  public CardDetailRepo(ExecutorService backgroundPool, NetworkClient networkClient) {
    this.backgroundPool = backgroundPool;
    this.networkClient = networkClient;
  }

  public void getCardDetails(String cardNumber, CardDetailMode mode, CFSubscriptionSession session,
                             ICardDetailNetworkResponseListener listener) throws CFInvalidArgumentException {
    // getHeaders returns a new HashMap on each call, so adding the subscription header here
    // affects only this request.
    Map<String, String> headers = CFNetworkUtil.getHeaders(session.toCFSession());
    headers.put("x-sub-session-id", session.getSubscriptionSessionID());
    // Any environment other than PRODUCTION goes to the sandbox host.
    String host = session.getEnvironment() == CFSubscriptionSession.Environment.PRODUCTION
        ? "https://api.pgprovider.example" : "https://sandbox.pgprovider.example";
    // An earlier lookup still running is cancelled first, so its reply, if not yet delivered, ends
    // in onRequestCancelled instead of reaching a listener.
    cancel();
    BaseNetworkRequest binRequest = new BaseNetworkRequest("CardBinNetworkRequest", ContentType.APPLICATION_JSON,
        new RetryPolicy(1), backgroundPool) {
      @Override
      public String getDescription() {
        return getIdentifier();
      }
    };
    request = binRequest;
    binRequest.setNetworkChecks(networkClient);
    binRequest.setResponseListener(new ResponseListener() {
      @Override
      public void onResponse(byte[] response) {
        // The bytes are decoded on the pool thread, so only the finished string is handed to the
        // main thread.
        String json = new String(response, StandardCharsets.UTF_8);
        mainHandler.post(() -> listener.onSuccess(json));
      }

      @Override
      public void onError(byte[] error) {
        JSONObject json;
        try {
          // An error body that is not JSON, including an empty one, becomes an empty object, so
          // the listener still gets onFailure.
          json = new JSONObject(new String(error, StandardCharsets.UTF_8));
        } catch (Exception e) {
          json = new JSONObject();
        }
        fail(CFUtil.getResponseFromError(json));
      }

      @Override
      public void onNetworkNotConnected() {
        fail(CFUtil.getResponseFromError(CFUtil.getNoInternetJSON()));
      }

      @Override
      public void onErrorAfterRetry() {
        fail(CFUtil.getResponseFromError(CFUtil.getResponseFromErrorAfterRetry("")));
      }

      private void fail(CFErrorResponse errorResponse) {
        mainHandler.post(() -> listener.onFailure(errorResponse));
      }

      // Cancellation, start and finish are ignored, so a dropped lookup reports nothing to the
      // listener.
      @Override
      public void onRequestCancelled() {
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onFinish() {
      }
    });
    // The path ends with the mode's name in lower case, so BIN gives .../cards/bin. The body
    // lambda builds {"card_bin": <the number as given>} each time it is serialised.
    binRequest.execute(host + "/pg/sdk/subscriptions/cards/" + mode.name().toLowerCase(),
        () -> new JSONObject().put("card_bin", cardNumber), headers);
  }

  /**
   * Does nothing when no lookup is held. Clearing the field means a second call does not cancel
   * the same request again.
   */
  public void cancel() {
    if (request != null) {
      request.cancel();
      request = null;
    }
  }
}
