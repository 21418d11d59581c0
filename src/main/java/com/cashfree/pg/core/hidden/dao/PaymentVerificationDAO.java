/*
 * Polls the gateway for the state of the session's order payment. getReconData sends one recon
 * request through a new OrderPaymentNetworkRequest, maps the reply's payment_status to the
 * listener and sets the shared polling flag, which the request's finish, no-network and cancel
 * callbacks clear. startRecon wraps this in a CountDownTimer whose ticks skip while polling is set
 * and whose end cancels the latest request held in request.
 */
package com.cashfree.pg.core.hidden.dao;

import android.os.CountDownTimer;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.hidden.network.request.OrderPaymentNetworkRequest;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.cashfree.pg.network.NetworkClient;
import com.cashfree.pg.network.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Polls the state of an order's payment (the twin of SubsPaymentVerificationDAO): SUCCESS gives onComplete, another
 * final state or an error reply onFail, anything else onPending. Replies arrive on the background pool.
 */
public class PaymentVerificationDAO {
  /**
   * Handed to each OrderPaymentNetworkRequest this object creates.
   */
  private final ExecutorService backgroundPool;
  private final NetworkClient networkClient;
  /**
   * Holds only the latest request; each getReconData replaces it, so cancelRequest reaches just
   * that one.
   */
  private OrderPaymentNetworkRequest request;
  /**
   * True from a send until that request's finish, no-network or cancel callback; timer ticks read
   * it without taking the lock.
   */
  private volatile boolean polling;

  public PaymentVerificationDAO(ExecutorService backgroundPool, NetworkClient networkClient) {
    this.backgroundPool = backgroundPool;
    this.networkClient = networkClient;
  }

  public interface PollingListener {
    void onComplete();

    void onFail();

    void onPending();
  }

  public synchronized void getReconData(CFSession cfSession, PollingListener listener) {
    // Set before the send so that a tick arriving meanwhile skips.
    polling = true;
    request = new OrderPaymentNetworkRequest(backgroundPool);
    request.recon(cfSession, new INetworkDetails() {
      @Override
      public Map<String, String> getDefaultHeaders() {
        return CFNetworkUtil.getHeaders(cfSession);
      }

      @Override
      public boolean isNetworkConnected() {
        return networkClient.isNetworkConnected();
      }
    }, new ResponseListener() {
      @Override
      public void onResponse(byte[] response) {
        TxnState state;
        try {
          // The body is read as UTF-8 JSON; unreadable JSON, a missing payment_status or a name
          // that is no TxnState constant throws, and then no listener hears of this reply.
          state = TxnState.valueOf(new JSONObject(new String(response, StandardCharsets.UTF_8))
              .getString("payment_status"));
        } catch (Exception e) {
          return;
        }
        if (state == TxnState.SUCCESS) {
          listener.onComplete();
        } else if (ValidationUtil.isSubscriptionTransactionTerminal(state)) {
          listener.onFail();
        } else {
          listener.onPending();
        }
      }

      @Override
      public void onError(byte[] error) {
        // An error reply fails at once, with no state read.
        listener.onFail();
      }

      @Override
      public void onStart() {
      }

      @Override
      public void onFinish() {
        polling = false;
      }

      @Override
      public void onNetworkNotConnected() {
        polling = false;
      }

      @Override
      public void onErrorAfterRetry() {
      }

      @Override
      public void onRequestCancelled() {
        polling = false;
      }
    });
  }

  /**
   * Does nothing before the first getReconData.
   */
  private synchronized void cancelRequest() {
    if (request != null) {
      request.cancel();
    }
  }

  /**
   * Returned unstarted; once started it polls every 5 s until a final state or the minutes run out. A tick while the
   * last poll is still unanswered waits for it.
   */
  public CountDownTimer startRecon(CFSession cfSession, int countDownMinute, PollingListener pollingListener) {
    // Example: countDownMinute 2 gives 120000 ms in all with a tick every 5000 ms, so up to about
    // 24 polls.
    return new CountDownTimer(TimeUnit.MINUTES.toMillis(countDownMinute), TimeUnit.SECONDS.toMillis(5)) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Skips the tick while the previous poll is unanswered; only that request's own callbacks
        // clear the flag.
        if (polling) {
          return;
        }
        // Kept so that the inner listener can stop this timer, since this there means the
        // listener.
        CountDownTimer timer = this;
        getReconData(cfSession, new PollingListener() {
          @Override
          public void onComplete() {
            // Cancelling first stops later ticks from polling again, and a cancelled timer does
            // not reach onFinish.
            timer.cancel();
            pollingListener.onComplete();
          }

          @Override
          public void onFail() {
            timer.cancel();
            pollingListener.onFail();
          }

          @Override
          public void onPending() {
            pollingListener.onPending();
          }
        });
      }

      @Override
      public void onFinish() {
        // Time ran out without a final state, so the latest request is cancelled.
        cancelRequest();
      }
    };
  }
}
