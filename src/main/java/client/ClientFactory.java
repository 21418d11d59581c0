package client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/** Client builder of an API, by kind (8: the wallet API). */
public final class ClientFactory extends Api.AbstractClientBuilder<Api.Client, Object> {

    private final int kind;

    public ClientFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Every kind throws, so any API built with this factory fails when its client is created.
     */
    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // The wallet client lives in play-services-wallet, which is not part of this build.
        throw new UnsupportedOperationException("No client for kind " + kind);
    }
}
