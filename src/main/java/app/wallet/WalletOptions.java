/*
 * An empty abstract type that can serve as the options of a Play services Api.
 */
package app.wallet;

public abstract class WalletOptions implements com.google.android.gms.common.api.Api.ApiOptions {}
