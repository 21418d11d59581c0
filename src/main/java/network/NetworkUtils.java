package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connectivity of the device. */
public final class NetworkUtils {
  private NetworkUtils() {
  }

  /** False for a null context or when there is no connected network. */
  public static boolean isConnected(Context context) {
    if (context == null) {
      return false;
    }
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // No connectivity service counts as offline.
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    // A network that is still connecting counts as offline.
    return info != null && info.isConnected();
  }
}
