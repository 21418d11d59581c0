/*
 * Starts subscription reconciliation checks through SubsReconRequestHandler. It supplies headers
 * built from the session and connectivity read from the NetworkClient. Both public methods are
 * synchronized on the repo, so cancel cannot run while the handler field is being replaced.
 */
package com.cashfree.pg.core.hidden.repo;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.network.ISubsReconResponseListener;
import com.cashfree.pg.core.hidden.network.SubsReconRequestHandler;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.network.NetworkClient;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/** Runs subscription reconciliation checks for a session; cancel drops the last one. */
public class SubsReconRepo {
  private final ExecutorService backgroundPool;
  private final NetworkClient networkClient;
  /**
   * Only the latest handler is kept. A new check replaces it without cancelling the earlier one,
   * so cancel reaches only the newest.
   */
  private SubsReconRequestHandler handler;

  public SubsReconRepo(ExecutorService backgroundPool, NetworkClient networkClient) {
    this.backgroundPool = backgroundPool;
    this.networkClient = networkClient;
  }

  public synchronized void getSubsReconData(CFSession cfSession, ISubsReconResponseListener listener) {
    handler = SubsReconRequestHandler.GET(cfSession, backgroundPool);
    handler.execute(new INetworkDetails() {
      @Override
      public Map<String, String> getDefaultHeaders() {
        return CFNetworkUtil.getHeaders(cfSession);
      }

      @Override
      public boolean isNetworkConnected() {
        return networkClient.isNetworkConnected();
      }
    }, listener);
  }

  /**
   * The handler is not cleared afterwards, so later calls cancel the same handler again.
   */
  public synchronized void cancel() {
    if (handler != null) {
      handler.cancel();
    }
  }
}
