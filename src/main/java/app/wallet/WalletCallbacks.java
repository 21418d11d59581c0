package app.wallet;

/**
 * Marker type carrying no members of its own.
 */
public abstract class WalletCallbacks implements com.google.android.gms.common.api.Api.ApiOptions {}
