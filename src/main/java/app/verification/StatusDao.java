/*
 * Returns whatever the shared CheckoutStore singleton holds, which is the payment that
 * CFCorePaymentGatewayService.doPayment stored last, or null if it was never called.
 */
package app.verification;

import app.session.CheckoutStore;

import com.cashfree.pg.network.NetworkClient;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

import java.util.concurrent.ExecutorService;

/** Where the QR dialog finds the checkout payment it verifies. */
public final class StatusDao {
  private final ExecutorService backgroundPool;
  private final NetworkClient networkClient;

  public StatusDao(ExecutorService backgroundPool, NetworkClient networkClient) {
    this.backgroundPool = backgroundPool;
    this.networkClient = networkClient;
  }

  public CFDropCheckoutPayment getPayment() {
    return CheckoutStore.instance.getPayment();
  }
}
