package app.provider;

import android.content.Context;

import com.cashfree.pg.network.NetworkClient;

import network.NetworkUtils;

/** The network check of the QR dialog's two DAOs (kinds 2 and 3): is the device connected. */
public final class NetworkStatusProvider implements NetworkClient {
  private final Context context;
  private final int kind;

  public NetworkStatusProvider(Context context, int kind) {
    this.context = context;
    this.kind = kind;
  }

  @Override
  public boolean isNetworkConnected() {
    // Asked on every call, so the answer follows the device's current state.
    return NetworkUtils.isConnected(context);
  }
}
