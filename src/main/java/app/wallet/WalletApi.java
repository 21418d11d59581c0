/*
 * Builds the static Api descriptor named "Wallet.API" from a new ClientKey and a ClientFactory
 * when the class loads.
 */
package app.wallet;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.ClientKey;
import com.google.android.gms.internal.wallet.PaymentsClientImpl;
import com.google.android.gms.internal.wallet.PaymentsImpl;
import com.google.android.gms.internal.wallet.WalletImpl;

import client.ClientFactory;

public abstract class WalletApi {

    public static final Api WALLET_API;

    static {
        ClientKey clientKey = new ClientKey();
        ClientFactory clientFactory = new ClientFactory(8);
        WALLET_API = new Api("Wallet.API", clientFactory, clientKey);
        // These three objects are constructed and not kept.
        new WalletImpl();
        new PaymentsImpl();
        new PaymentsClientImpl();
    }

}
